/*
 * Stand-in for Amazon Publisher Services (com.amazon.device.ads), which Maven Central does not serve:
 * the view that renders a won bid. fetchAd with a bid answers onAdLoaded and the
 * impression; without one, onAdFailed. A click reports clicked, opened and closed.
 */
package com.amazon.device.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class DTBAdView extends FrameLayout {
    private DTBAdBannerListener listener;

    public DTBAdView(Context context, DTBAdBannerListener listener) {
        super(context);
        this.listener = listener;
        setOnClickListener(v -> {
            if (this.listener != null) {
                this.listener.onAdClicked(this);
                this.listener.onAdOpen(this);
                this.listener.onAdClosed(this);
            }
        });
    }

    public void fetchAd(String bidInfo) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (bidInfo == null || bidInfo.isEmpty()) {
                listener.onAdFailed(this);
            } else {
                listener.onAdLoaded(this);
                listener.onImpressionFired(this);
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
