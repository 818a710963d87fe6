/*
 * Runnable that starts loading one InternalAd with the given context and waterfall callback, and
 * turns any failure into a result on that callback.
 */
package app.ads;

import android.content.Context;

import common.AdError;

import logging.Logs;

public final class AdLoadRunnable implements Runnable {

    public final Context context;
    public final InternalAd ad;
    public final AdWaterfall.LoadCallback callback;

    public AdLoadRunnable(InternalAd internalAd, Context context, AdWaterfall.LoadCallback loadCallback) {
        this.ad = internalAd;
        this.context = context;
        this.callback = loadCallback;
    }

    @Override
    public final void run() {
        InternalAd internalAd = this.ad;
        Context context = this.context;
        AdWaterfall.LoadCallback loadCallback = this.callback;
        try {
            // The state is set before load() so that anything the ad reports during load() already
            // sees it as Loading.
            internalAd.state = InternalAd.State.Loading;
            internalAd.load(context, loadCallback);
        } catch (Throwable th) {
            // Every Throwable, Errors included, is logged and reported as a failed result for this
            // ad, so the waterfall still gets an outcome when load() throws.
            Logs.error(th);
            loadCallback.onResult(internalAd, AdError.fromException("Exception loading InternalAd object", th));
        }
    }
}
