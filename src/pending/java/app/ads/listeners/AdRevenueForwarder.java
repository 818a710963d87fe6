/*
 * Forwards paid banner revenue to a revenue tracker. The listener captures the load-time context
 * when it is created: ad info, timestamp, load request, ad unit id and session data. When revenue
 * is reported, it builds an AdEvent from the paid ad, the fixed BANNER type, that context and the
 * ad's metadata bundle. It then hands the event, with the session's revenue info, to the tracker's
 * MaxWrapper.
 */
package app.ads.listeners;

import android.os.Bundle;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.lorrafen.ads.AdType;

import adinfo.AdEventContext;
import adload.AdLoadRequest;
import adsession.SessionData;
import revenue.AdEvent;
import revenue.AdMetadataReader;
import revenue.MaxWrapper;

public final class AdRevenueForwarder implements MaxAdRevenueListener {

    public final MaxBannerAuction tracker;
    public final AdEventContext adInfo;
    /**
     * Fixed at construction and reused for every revenue callback this listener receives.
     */
    public final long timestamp;
    public final AdLoadRequest impressionData;
    public final String adUnitId;
    public final SessionData sessionData;

    public AdRevenueForwarder(
            MaxBannerAuction tracker,
            AdEventContext adInfo,
            long timestamp,
            AdLoadRequest impressionData,
            String adUnitId,
            SessionData sessionData
    ) {
        this.tracker = tracker;
        this.adInfo = adInfo;
        this.timestamp = timestamp;
        this.impressionData = impressionData;
        this.adUnitId = adUnitId;
        this.sessionData = sessionData;
    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        // The manager is looked up on the tracker each time revenue is paid, not stored when the
        // listener is built.
        final MaxWrapper adManager = this.tracker.adManager;
        final AdType adType = AdType.BANNER;
        final Bundle metadataBundle = AdMetadataReader.read(ad);
        // The fifth argument is always -1L for events built here; the other context values come
        // from the constructor.
        final AdEvent adEvent = AdEvent.Companion.create(
                ad,
                adType,
                this.adInfo,
                this.timestamp,
                -1L,
                this.impressionData,
                this.adUnitId,
                metadataBundle);
        // The revenue info is read from sessionData at callback time, so it reflects that object's
        // state when revenue arrives.
        adManager.trackRevenue(adEvent, this.sessionData.revenueInfo);
    }
}
