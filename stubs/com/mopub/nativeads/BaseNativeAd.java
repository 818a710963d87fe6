/*
 * Stand-in for the MoPub SDK (com.mopub), which Maven Central does not serve (the first commit holds
 * a few of its adapter files): the network-side native ad a renderer draws.
 */
package com.mopub.nativeads;

import android.view.View;

public abstract class BaseNativeAd {
    interface NativeEventListener {
        void onAdImpressed();

        void onAdClicked();
    }

    NativeEventListener nativeEventListener;

    public abstract void prepare(View view);

    public abstract void clear(View view);

    public abstract void destroy();

    protected final void notifyAdImpressed() {
        if (nativeEventListener != null) nativeEventListener.onAdImpressed();
    }

    protected final void notifyAdClicked() {
        if (nativeEventListener != null) nativeEventListener.onAdClicked();
    }
}
