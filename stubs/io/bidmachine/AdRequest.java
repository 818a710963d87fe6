/*
 * Stand-in for the BidMachine SDK (io.bidmachine), which Maven Central does not serve: a request for an auction. request answers
 * onRequestSuccess on the main thread once the SDK was initialised, with the auction won at the
 * request's highest floor (0.01 without one), else onRequestFailed with NotInitialized.
 */
package io.bidmachine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.bidmachine.models.AuctionResult;
import io.bidmachine.utils.BMError;

public abstract class AdRequest<SelfType extends AdRequest<SelfType>> {
    public interface AdRequestListener<T> {
        void onRequestSuccess(T request, AuctionResult auctionResult);

        void onRequestFailed(T request, BMError error);

        void onRequestExpired(T request);
    }

    private final AdsFormat format;
    PriceFloorParams priceFloorParams;
    AdRequestListener<SelfType> listener;
    private AuctionResult auctionResult;
    private boolean destroyed;

    protected AdRequest(AdsFormat format) {
        this.format = format;
    }

    public AdsFormat getAdsFormat() { return format; }

    public AuctionResult getAuctionResult() { return auctionResult; }

    public boolean isExpired() { return false; }

    public boolean isDestroyed() { return destroyed; }

    public void destroy() { destroyed = true; }

    @SuppressWarnings("unchecked")
    public void request(Context context) {
        SelfType self = (SelfType) this;
        new Handler(Looper.getMainLooper()).post(() -> {
            BMError error = auction();
            if (listener == null) return;
            if (error != null) {
                listener.onRequestFailed(self, error);
            } else {
                listener.onRequestSuccess(self, auctionResult);
            }
        });
    }

    /** Runs the auction on this machine; the error it fails with, or null when won. */
    BMError auction() {
        if (!BidMachine.isInitialized()) return BMError.NotInitialized;
        if (destroyed) return BMError.Destroyed;
        double floor = priceFloorParams == null ? 0 : priceFloorParams.getHighest();
        auctionResult = new AuctionResult(floor > 0 ? floor : 0.01, "bidmachine");
        return null;
    }

    @SuppressWarnings("unchecked")
    public abstract static class Builder<B extends Builder<B, R>, R extends AdRequest<R>> {
        protected final R request;

        protected Builder(R request) {
            this.request = request;
        }

        public B setPriceFloorParams(PriceFloorParams params) {
            request.priceFloorParams = params;
            return (B) this;
        }

        public B setListener(AdRequestListener<R> listener) {
            request.listener = listener;
            return (B) this;
        }

        public R build() {
            return request;
        }
    }
}
