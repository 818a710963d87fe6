/*
 * Wraps a loaded GAM rewarded ad so the shared rewarded controller can show it and tear it down.
 * Construction registers a full-screen callback that reports lifecycle changes back through
 * setState, and the reward listener passed to the SDK at show time reports through setState as
 * well. show reaches the SDK only after the base class accepts the request. destroy detaches both
 * callbacks and drops the ad, after which show returns false.
 */
package gam.rewarded

import analytics.RewardedLogger
import android.app.Activity
import com.lorrafen.ads.controller.rewarded.RewardedImpl
import com.google.android.gms.ads.rewarded.RewardedAd
import impression.AdContext
import reward.RewardListenerWrapper
import session.SessionTracker

internal class GamRewarded(
    adContext: AdContext,
    config: RewardedLogger,
    rewarded: RewardedAd,
    sessionTracker: SessionTracker,
) : RewardedImpl(adContext, config, sessionTracker) {

    private var rewardedAd: RewardedAd? = rewarded
    private val rewardListener = RewardListenerWrapper { setState(6) }

    init {
        rewarded.fullScreenContentCallback = RewardedFullScreenCallback(this)
    }

    override fun destroy() {
        // Detaching first keeps late SDK callbacks from reaching this destroyed instance.
        rewardedAd?.fullScreenContentCallback = null
        rewardListener.listener = null
        rewardedAd = null
        super.destroy()
    }

    override fun show(activity: Activity, placement: String): Boolean {
        val ad = rewardedAd ?: return false
        return if (super.show(activity, placement)) {
            ad.show(activity, rewardListener)
            true
        } else {
            false
        }
    }
}
