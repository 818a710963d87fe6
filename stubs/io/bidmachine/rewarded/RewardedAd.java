/*
 * Stand-in for the BidMachine SDK (io.bidmachine), which Maven Central does not serve: a rewarded ad (see FullScreenAd); a fully watched one
 * reports its reward before it closes.
 */
package io.bidmachine.rewarded;

import android.content.Context;

import io.bidmachine.FullScreenAd;

public class RewardedAd extends FullScreenAd<RewardedAd, RewardedRequest, RewardedListener> {
    public RewardedAd(Context context) {
        super(context);
    }

    @Override
    protected void onCompleted(RewardedListener listener) {
        listener.onAdRewarded(this);
    }
}
