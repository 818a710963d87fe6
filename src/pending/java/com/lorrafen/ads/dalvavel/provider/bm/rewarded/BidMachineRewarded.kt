/*
 * Wraps a loaded BidMachine RewardedAd as a RewardedImpl, so the base class handles impression
 * data, logging, session tracking and the acceptor while this class only drives the SDK object.
 * The init block attaches a listener that turns SDK callbacks into attemptStateTransition calls.
 * show asks the base class first and only then shows the ad, and destroy releases the SDK ad
 * before running the base cleanup.
 */
package com.lorrafen.ads.dalvavel.provider.bm.rewarded

import android.app.Activity

import com.lorrafen.ads.analytics.ImpressionData
import com.lorrafen.ads.controller.rewarded.RewardedImpl
import com.lorrafen.ads.controller.rewarded.analytics.RewardedLogger
import com.lorrafen.ads.safety.acceptor.RewardedAcceptor
import com.lorrafen.lifecycle.session.SessionTracker

import io.bidmachine.rewarded.RewardedAd
import io.bidmachine.rewarded.RewardedListener
import io.bidmachine.rewarded.SimpleRewardedListener
import io.bidmachine.utils.BMError

internal class BidMachineRewarded(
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
     * Nullable so destroy can drop the ad; any later show or destroy call then skips the SDK side.
     */
    private var instance: RewardedAd? = rewarded
    /**
     * Each overridden callback passes a fixed code to attemptStateTransition, and callbacks not
     * overridden here, such as onAdLoaded, keep the SimpleRewardedListener behaviour.
     */
    private val listener: RewardedListener = object : SimpleRewardedListener() {
        override fun onAdExpired(ad: RewardedAd) = attemptStateTransition(1)

        override fun onAdShown(ad: RewardedAd) = attemptStateTransition(3)
        override fun onAdShowFailed(ad: RewardedAd, error: BMError) =
            attemptStateTransition(4)

        override fun onAdRewarded(ad: RewardedAd) =
            attemptStateTransition(6)

        override fun onAdClosed(ad: RewardedAd, finished: Boolean) =
            attemptStateTransition(7)
    }

    init {
        instance?.setListener(listener)
    }

    override fun show(placement: String, activity: Activity): Boolean {
        // The SDK ad is shown only when the base class returns true, and that same result goes
        // back to the caller.
        val isShow = super.show(placement, activity)
        if (isShow) {
            instance?.show()
        }
        return isShow
    }

    override fun destroy() {
        instance?.destroy()
        instance = null

        super.destroy()
    }
}
