/*
 * Ad network that builds one FormatLoader for each recognised format in the waterfall
 * configuration and starts them on request. Instances created with the same adapter key share one
 * AdCache through a static map guarded by cacheLock, so an ad reserved by one instance can be
 * taken by a loader of another. requestLoad() starts a format's loader once and can queue one more
 * load, and notifyResult() releases an ad and reports a failed load.
 */
package app.ads;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import common.AdError;
import common.Logger;

import io.bidmachine.AdsFormat;
import io.bidmachine.ads.networks.gam_dynamic.GAMAdapter;
import io.bidmachine.protobuf.Waterfall;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

import listeners.NetworkListener;

public final class GamDynamicNetwork implements AdNetwork {

    /**
     * Shared with every other instance built from the same adapter key.
     */
    @VisibleForTesting
    @NonNull
    public final AdCache cache;

    @NonNull
    public final NetworkListener listener;

    @NonNull
    public final Logger logger;
    @NonNull
    public final AtomicBoolean loading;

    /**
     * Maps each AdsFormat to its FormatLoader; a format absent from the configuration, or whose
     * remote name is not recognised, has no entry.
     */
    @VisibleForTesting
    @NonNull
    public final EnumMap adUnitsByFormat;

    /**
     * Keyed by the adapter config key and read or written only while holding cacheLock.
     */
    @NonNull
    public static final HashMap adCaches = new HashMap<>();

    @NonNull
    public static final Object cacheLock = new Object();

    public GamDynamicNetwork(@NonNull Context context, @NonNull GAMAdapter.a_2 adapterConfig, @NonNull Waterfall.Context waterfallContext, @NonNull NetworkListener networkListener) {
        AdCache lockedCache;
        String cacheKey = adapterConfig.a;
        AdCache sharedCache;
        // First lookup under the lock; on a miss the lookup is repeated inside a second locked
        // block before creating a cache, so two constructors racing on the same key end up sharing
        // one cache.
        synchronized (cacheLock) {
            sharedCache = (AdCache)adCaches.get(cacheKey);
        }
        if (sharedCache == null) {
            synchronized (cacheLock) {
                lockedCache = (AdCache)adCaches.get(cacheKey);
                if (lockedCache == null) {
                    AdCache newCache = new AdCache(cacheKey);
                    adCaches.put(cacheKey, newCache);
                    lockedCache = newCache;
                }
            }
            sharedCache = lockedCache;
        }
        logger = new Logger("GAMDynamicNetwork");
        loading = new AtomicBoolean(false);
        listener = networkListener;
        cache = sharedCache;
        adUnitsByFormat = new EnumMap(AdsFormat.class);
        // One event-config tracker and one load timer are shared by all of this instance's format
        // loaders.
        EventConfigTracker eventConfigTracker = new EventConfigTracker(waterfallContext.getEventConfig());
        LoadTimer loadTimer = new LoadTimer();
        Iterator<Waterfall.Configuration> it = waterfallContext.getConfigurationsList().iterator();
        while (it.hasNext()) {
            Waterfall.Configuration configuration = it.next();
            AdsFormat byRemoteName = AdsFormat.byRemoteName(configuration.getFormat());
            // Unknown remote format names are skipped; a later configuration with the same format
            // replaces the earlier loader in the map.
            if (byRemoteName != null) {
                adUnitsByFormat.put(byRemoteName, new FormatLoader(context, adapterConfig, byRemoteName, configuration, networkListener, this, sharedCache, eventConfigTracker, loadTimer));
            }
        }
    }

    /**
     * Releases the ad if one is given, using the same state-ordinal test as GamAdLoader.reset, and
     * then always reports a failed load; a null error is passed on unchanged.
     */
    @VisibleForTesting
    public static void notifyResult(@NonNull MultiPlacementRules multiPlacementRules, @Nullable InternalAd internalAd, @Nullable AdError error) {
        if (internalAd != null) {
            InternalAd.State state = internalAd.state;
            internalAd.release(state.ordinal() >= 4);
        }
        multiPlacementRules.callback.onAdLoadFailed(error);
    }

    /**
     * Returns false only when the format has no loader; otherwise it returns true, even when
     * nothing new was started or queued.
     */
    public final boolean requestLoad(@NonNull AdsFormat adsFormat, boolean z) {
        FormatLoader formatLoader = (FormatLoader)adUnitsByFormat.get(adsFormat);
        if (formatLoader == null) {
            return false;
        }
        AtomicBoolean atomicBoolean = formatLoader.loading;
        AtomicBoolean atomicBoolean2 = formatLoader.started;
        // compareAndSet lets only the first caller start the loader, which also marks it loading
        // and resets its retry count to 0.
        if (atomicBoolean2.compareAndSet(false, true)) {
            atomicBoolean.set(true);
            formatLoader.retries.set(0);
            formatLoader.start();
        } else if (z && !atomicBoolean.get()) {
            // Later callers queue one extra load only when z is true and the loader is not loading
            // at that moment; for example, started=true, loading=false and z=true sets queued,
            // while z=false does nothing.
            formatLoader.queued.set(true);
        }
        return true;
    }
}
