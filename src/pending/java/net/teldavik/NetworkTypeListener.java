/*
 * Reacts to network-type changes for a DefaultBandwidthMeter by resetting its bitrate estimate.
 * The change is ignored unless the meter has no type yet or allows a pending update, and unless
 * the type changed or no country code is known. For types 0, 1 and 8, only the new type is
 * recorded. Otherwise the country code is filled in once, the initial estimate for the type is
 * taken, and a sample covering the time since the last one is recorded. Finally the byte counters
 * and the sliding percentile are cleared.
 */
package net.teldavik;

import android.content.Context;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

import text.AsciiText;
import util.NetworkTypeMonitor;

public final class NetworkTypeListener implements NetworkTypeMonitor.Listener {

    public final DefaultBandwidthMeter owner;

    public NetworkTypeListener(DefaultBandwidthMeter owner) {
        this.owner = owner;
    }

    @Override
    public void onNetworkTypeChanged(int networkType) {
        DefaultBandwidthMeter meter = this.owner;
        // Every read and write below happens under the meter's monitor, so any other code that
        // locks the meter sees them as one step.
        synchronized (meter) {
            // Only react while the type is unset or a pending update is allowed.
            boolean contextChanged = meter.networkType != 0
                    && !meter.pendingUpdate;
            if (contextChanged) {
                return;
            }
            // The same type with a known country has nothing to update and returns here.
            boolean per = meter.networkType != networkType || meter.countryCode == null;
            if (!per) {
                return;
            }
            meter.networkType = networkType;
            // For these three types, the country, estimate and sample state stay as they were.
            if (networkType == 1
                || networkType == 0
                || networkType == 8) {
                return;
            }
            if (meter.countryCode == null) {
                // The country comes from the telephony network's ISO code when a context, a
                // TelephonyManager and a non-empty code are all available, and otherwise from the
                // default locale's country.
                Context context = meter.context;
                String countryCode;
                TelephonyManager telephonyManager;
                String networkCountryIso;
                if (context != null
                        && (telephonyManager = (TelephonyManager) context.getSystemService("phone")) != null
                        && !TextUtils.isEmpty(networkCountryIso = telephonyManager.getNetworkCountryIso())) {
                    countryCode = AsciiText.normalize(networkCountryIso);
                } else {
                    countryCode = AsciiText.normalize(Locale.getDefault().getCountry());
                }
                // Set only while it is null and never cleared here, so the first country found is
                // kept.
                meter.countryCode = countryCode;
            }
            meter.estimate = meter.getInitialEstimate(networkType);
            meter.eventListeners.getClass(); // null check
            long nowMs = SystemClock.elapsedRealtime();
            // The first sample, with sampleCount 0, gets duration 0; otherwise it is the time
            // since the last sample, so now 12000 ms and last 9500 ms give 2500.
            int sampleDurationMs = meter.sampleCount > 0 ? (int) (nowMs - meter.lastSampleTime)
                    : 0;
            // Records the bytes counted since the last sample together with the newly chosen
            // estimate.
            meter.recordSample(sampleDurationMs, meter.bytesTransferred, meter.estimate);
            // The counters restart from this moment, so the next sample covers only the period
            // after the type change.
            meter.lastSampleTime = nowMs;
            meter.bytesTransferred = 0;
            meter.sampleBytes = 0;
            meter.sampleElapsed = 0;
            SlidingPercentile percentile = meter.slidingPercentile;
            // The sliding percentile is reset to empty, so later samples do not mix with history
            // from the previous network type.
            percentile.samples.clear();
            percentile.sortOrder = -1;
            percentile.nextSampleIndex = 0;
            percentile.totalWeight = 0;
        }
    }
}
