/*
 * Ties a loaded BidMachine RewardedAd to the shared rewarded controller. SDK callbacks are turned
 * into RewardedState transitions, and show and destroy pass through to the SDK ad only after the
 * base class checks. The SDK ad is held until destroy() clears it, so later calls on it do
 * nothing.
 */
package com.lorrafen.ads.networks.bidmachine.dalvavel.rewarded

import android.app.Activity

import com.lorrafen.ads.analytics.ImpressionData
import com.lorrafen.ads.controller.rewarded.RewardedImpl
import com.lorrafen.ads.controller.rewarded.RewardedState
import com.lorrafen.ads.controller.rewarded.analytics.RewardedLogger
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
) : RewardedImpl(
    impressionData = impressionData,
    logger = logger,
    sessionTracker = sessionTracker
) {

    /**
     * Nullable so that destroy() can drop the SDK ad, after which show and destroy skip it.
     */
    private var instance: RewardedAd? = rewarded

    /**
     * Each SDK callback maps to exactly one RewardedState and ignores its arguments. For example,
     * a show failure becomes PLAYBACK_ERROR.
     */
    private val listener: RewardedListener = object : SimpleRewardedListener() {
        override fun onAdRewarded(ad: RewardedAd) {
            attemptStateTransition(RewardedState.COMPLETED)
        }

        override fun onAdShown(ad: RewardedAd) {
            attemptStateTransition(RewardedState.PLAYING)
        }

        override fun onAdShowFailed(ad: RewardedAd, error: BMError) {
            attemptStateTransition(RewardedState.PLAYBACK_ERROR)
        }

        override fun onAdExpired(ad: RewardedAd) {
            attemptStateTransition(RewardedState.EXPIRED)
        }

        // The finished flag is not read, so a close always maps to CLOSED whether or not the
        // reward fired.
        override fun onAdClosed(ad: RewardedAd, finished: Boolean) {
            attemptStateTransition(RewardedState.CLOSED)
        }
    }

    /**
     * The listener property is declared above this block, so it is already set when registered
     * here. Moving this block above the declaration would register null.
     */
    init {
        instance?.setListener(listener)
    }

    /**
     * The base class decides whether showing is allowed. The SDK show runs only when it returns
     * true, and that result is returned unchanged.
     */
    override fun show(placement: String, activity: Activity): Boolean {
        return if (super.show(placement, activity)) {
            instance?.show()
            true
        } else {
            false
        }
    }

    /**
     * Releases the SDK ad and clears the reference before the base class tears down its own state.
     */
    override fun destroy() {
        instance?.destroy()
        instance = null
        super.destroy()
    }
}
