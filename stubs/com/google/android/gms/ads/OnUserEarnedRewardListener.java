/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which Maven Central does not serve:
 * the reward listener of a shown rewarded ad.
 */
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
