/*
 * Maps rewarded controller callbacks to owner events: show to 3, reward to 6 and close to 7.
 */
package ads.rewarded

import rewardedcontroller.RewardedCallback

class RewardListener(
    val owner: SessionRewardedAd
) : RewardedCallback {

    override fun onShow() {
        owner.notifyEvent(3)
    }

    override fun onClose() {
        owner.notifyEvent(7)
    }

    override fun onReward() {
        owner.notifyEvent(6)
    }
}
