/*
 * Wraps a loaded Google rewarded ad as a RewardedImpl. show first asks the base class for
 * permission, then displays the ad with a listener that turns each show-phase SDK event into a
 * numeric state transition. destroy drops the ad reference before the base class cleans up.
 */
package com.lorrafen.ads.dalvavel.provider.admob.rewarded

import android.app.Activity
import com.lorrafen.ads.analytics.ImpressionData
import com.lorrafen.ads.controller.rewarded.RewardedImpl
import com.lorrafen.ads.controller.rewarded.analytics.RewardedLogger
import com.lorrafen.ads.safety.acceptor.RewardedAcceptor
import com.lorrafen.lifecycle.session.SessionTracker
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd

internal class AdMobRewarded(
    impressionData: ImpressionData,
    logger: RewardedLogger,
    rewarded: RewardedAd,
    sessionTracker: SessionTracker,
    acceptor: RewardedAcceptor
) : RewardedImpl(
    impressionData = impressionData,
    logger = logger,
    sessionTracker = sessionTracker,
    acceptor = acceptor
) {

    /**
     * Nullable so destroy can release the SDK ad; after that, show skips the SDK call but still
     * returns true when the base class accepts.
     */
    private var instance: RewardedAd? = rewarded

    // state codes are the raw values understood by RewardedImpl.attemptStateTransition
    private val listener = object : AdMobRewardedListener() {

        override fun onRewardedAdOpened() {
            attemptStateTransition(3)
        }

        override fun onUserEarnedReward(rewardItem: RewardItem) {
            attemptStateTransition(6)
        }

        override fun onRewardedAdClosed() {
            attemptStateTransition(7)
        }

        override fun onRewardedAdFailedToShow(errorCode: Int) {
            // A show failure is recorded as 4 if the base class already reports the ad as showing,
            // and as 1 otherwise.
            if (isShowing()) {
                attemptStateTransition(4)
            } else {
                attemptStateTransition(1)
            }
        }
    }

    override fun show(placement: String, activity: Activity): Boolean {
        return if (super.show(placement, activity)) {
            instance?.show(activity, listener)
            true
        } else {
            false
        }
    }

    override fun destroy() {
        instance = null
        super.destroy()
    }
}
