/*
 * Stand-in for the BidMachine SDK (io.bidmachine), which Maven Central does not serve: what interstitial and rewarded ads share. load
 * runs the request's auction and answers onAdLoaded (or onAdLoadFailed) on the main thread; show
 * of a loaded ad reports shown, impression, clicked, (rewarded) and closed finished; else
 * onAdShowFailed with NotLoaded.
 */
package io.bidmachine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.bidmachine.models.AuctionResult;
import io.bidmachine.utils.BMError;

public abstract class FullScreenAd<SelfType extends FullScreenAd<SelfType, RequestType, ListenerType>,
        RequestType extends AdRequest<RequestType>, ListenerType extends FullScreenAd.Listener<SelfType>> {

    public interface Listener<AdType> {
        void onAdLoaded(AdType ad);

        void onAdLoadFailed(AdType ad, BMError error);

        void onAdShown(AdType ad);

        void onAdShowFailed(AdType ad, BMError error);

        void onAdImpression(AdType ad);

        void onAdClicked(AdType ad);

        void onAdClosed(AdType ad, boolean finished);

        void onAdExpired(AdType ad);
    }

    private final Context context;
    private ListenerType listener;
    private RequestType request;
    private boolean loaded;
    private boolean destroyed;

    protected FullScreenAd(Context context) {
        this.context = context;
    }

    public void setListener(ListenerType listener) {
        this.listener = listener;
    }

    public ListenerType getListener() { return listener; }

    public AuctionResult getAuctionResult() { return request == null ? null : request.getAuctionResult(); }

    public boolean isLoaded() { return loaded; }

    public boolean canShow() { return loaded && !destroyed; }

    public boolean isDestroyed() { return destroyed; }

    @SuppressWarnings("unchecked")
    public SelfType load(RequestType request) {
        this.request = request;
        SelfType self = (SelfType) this;
        new Handler(Looper.getMainLooper()).post(() -> {
            BMError error = request.getAuctionResult() != null ? null : request.auction();
            if (error == null) loaded = true;
            if (listener == null || destroyed) return;
            if (error != null) listener.onAdLoadFailed(self, error); else listener.onAdLoaded(self);
        });
        return self;
    }

    @SuppressWarnings("unchecked")
    public void show() {
        SelfType self = (SelfType) this;
        boolean ready = canShow();
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (!ready) {
                listener.onAdShowFailed(self, BMError.NotLoaded);
                return;
            }
            listener.onAdShown(self);
            listener.onAdImpression(self);
            // Every shown ad reports a click in this stub, while in the SDK onAdClicked comes only
            // when the user taps the ad.
            listener.onAdClicked(self);
            onCompleted(listener);
            // The ad closes at once with finished always true, whereas in the SDK it closes when
            // the user dismisses it and finished tells whether it was completed.
            if (listener != null) listener.onAdClosed(self, true);
        });
    }

    /** What a fully watched ad reports before it closes. */
    protected void onCompleted(ListenerType listener) {}

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
