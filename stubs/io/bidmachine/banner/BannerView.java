/*
 * Stand-in for the BidMachine SDK (io.bidmachine), which Maven Central does not serve: the banner view. load runs the request's auction and
 * answers onAdLoaded, shown and the impression on the main thread (or onAdLoadFailed); a click on
 * the view reports onAdClicked.
 */
package io.bidmachine.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import io.bidmachine.models.AuctionResult;

public class BannerView extends FrameLayout {
    private BannerListener listener;
    private BannerRequest request;
    private boolean destroyed;

    public BannerView(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (listener != null) listener.onAdClicked(this);
        });
    }

    public void setListener(BannerListener listener) {
        this.listener = listener;
    }

    public BannerListener getListener() { return listener; }

    public AuctionResult getAuctionResult() { return request == null ? null : request.getAuctionResult(); }

    public BannerView load(BannerRequest request) {
        this.request = request;
        request.request(getContext());
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null || destroyed) return;
            if (request.getAuctionResult() == null) {
                listener.onAdLoadFailed(this, io.bidmachine.utils.BMError.NotInitialized);
                return;
            }
            listener.onAdLoaded(this);
            // The app may destroy the view or change its listener from onAdLoaded.
            if (listener == null || destroyed) return;
            listener.onAdShown(this);
            listener.onAdImpression(this);
        });
        return this;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
