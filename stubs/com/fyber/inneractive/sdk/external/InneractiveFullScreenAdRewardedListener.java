/*
 * Stand-in for the Fyber Marketplace SDK (com.fyber.inneractive.sdk.external, "Miterix" in this
 * app), which Maven Central does not serve: the reward of a rewarded spot.
 */
package com.fyber.inneractive.sdk.external;

public interface InneractiveFullScreenAdRewardedListener {
    void onAdRewarded(InneractiveAdSpot adSpot);
}
