/*
 * Stand-in for the BidMachine SDK (io.bidmachine), which Maven Central does not serve: the events of a rewarded ad.
 */
package io.bidmachine.rewarded;

import io.bidmachine.FullScreenAd;

public interface RewardedListener extends FullScreenAd.Listener<RewardedAd> {
    void onAdRewarded(RewardedAd ad);
}
