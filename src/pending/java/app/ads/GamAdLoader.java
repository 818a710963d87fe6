/*
 * Loader that serves an ad reserved earlier in the network's shared cache instead of issuing a new
 * request. load() creates a load task, takes the InternalAd reserved for the network ad unit, and
 * then either keeps it and reports loaded at once, or reports a failure through
 * GamDynamicNetwork.notifyResult. reset() clears the task and releases the held ad.
 */
package app.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import common.AdError;

import io.bidmachine.ContextProvider;
import io.bidmachine.NetworkAdUnit;

import java.lang.ref.WeakReference;

import app.ads.unified.AdRequestParams;
import app.ads.unified.FullScreenAdCallback;
import app.ads.unified.StringListener;
import app.ads.unified.UnifiedAdCallback;

import logging.Logs;

public final class GamAdLoader extends AdLoaderBase {

    @VisibleForTesting
    @Nullable
    public GamLoadTask loadTask;

    /**
     * The callback is cast to FullScreenAdCallback, so this loader only works with full-screen
     * callbacks; any other type makes the cast throw.
     */
    @Override
    public final void load(@NonNull ContextProvider contextProvider, @NonNull UnifiedAdCallback unifiedAdCallback, @NonNull AdRequestParams adRequestParams, @NonNull StringListener stringListener, @NonNull NetworkAdUnit networkAdUnit) throws Throwable {
        AdError error;
        GamLoadTask gamLoadTask = new GamLoadTask((FullScreenAdCallback) unifiedAdCallback, this);
        this.loadTask = gamLoadTask;
        GamDynamicNetwork gamNetwork = (GamDynamicNetwork) this.network;
        // A null result means no ad was reserved for this unit.
        InternalAd internalAdTake = gamNetwork.cache.take(networkAdUnit);
        if (internalAdTake == null) {
            // The message is supplied lazily and shows the unit id that had no reserved ad.
            Logs.debug(gamNetwork.logger, new RewardedLoadListener(networkAdUnit));
            error = AdError.fromMessage("Can't find reserved InternalAd by NetworkAdUnit");
        } else {
            if (internalAdTake instanceof GamInternalAd) {
                // The ad keeps only a weak reference to the task, so holding the ad does not keep
                // the task alive.
                internalAdTake.taskRef = new WeakReference(gamLoadTask);
                this.ad = (GamInternalAd) internalAdTake;
                ((FullScreenAdCallback) unifiedAdCallback).onAdLoaded();
                return;
            }
            error = AdError.fromMessage("InternalAd object has an incompatible ad type");
        }
        // Reached for both failure cases; when an ad of the wrong type was taken, notifyResult
        // releases it, because it has already been removed from the cache.
        GamDynamicNetwork.notifyResult(gamLoadTask, internalAdTake, error);
    }

    @Override // app.ads.AdLoaderBase
    public final void reset() {
        this.loadTask = null;
        InternalAd internalAd = this.ad;
        if (internalAd != null) {
            InternalAd.State state = internalAd.state;
            // The release flag is true for states whose ordinal is 4 or greater, the fifth enum
            // constant onward; the same test is used in GamDynamicNetwork.notifyResult.
            internalAd.release(state.ordinal() >= 4);
            this.ad = null;
        }
    }

    @Override // app.ads.AdLoaderBase
    @Nullable
    public final LoadTask getLoadTask() {
        return this.loadTask;
    }

    public GamAdLoader(GamDynamicNetwork network) {
        super(network);
    }

    @VisibleForTesting
    public static final class GamLoadTask extends LoadTask<GamInternalAd> {
        public GamLoadTask(FullScreenAdCallback fullScreenAdCallback, AdLoaderBase adLoader) {
            super(fullScreenAdCallback, adLoader);
        }
    }
}
