/*
 * Connects MoPub rewarded ad callbacks to the shared RewardedImpl state machine for one ad unit. A
 * listener is registered on the wrapper at construction and turns load failure, show error, start,
 * click, completion and close into RewardedState transitions. show lets the base class decide
 * first and only then asks the wrapper to play this ad unit. destroy undoes the setup: it
 * unregisters the listener, resets the ad unit in MoPubRewardedAdManager, then runs the base
 * cleanup.
 */
package com.lorrafen.ads.networks.mopub.mediator.rewarded

import android.app.Activity
import com.lorrafen.ads.analytics.ImpressionData
import com.lorrafen.ads.controller.rewarded.RewardedImpl
import com.lorrafen.ads.controller.rewarded.RewardedState
import com.lorrafen.ads.controller.rewarded.analytics.RewardedLogger
import com.lorrafen.ads.networks.mopub.MoPubRewardedWrapper
import com.lorrafen.lifecycle.session.SessionTracker
import com.mopub.common.MoPubReward
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubRewardedAdManager

internal class MoPubRewarded(
    impressionData: ImpressionData,
    logger: RewardedLogger,
    sessionTracker: SessionTracker,
    private val adUnit: String,
    private val moPubRewardedWrapper: MoPubRewardedWrapper
) : RewardedImpl(impressionData, logger, sessionTracker) {

    /**
     * Only callbacks that change state are overridden, so load success keeps the empty body from
     * MoPubRewardedListener.
     */
    private val listener: MoPubRewardedListener = object : MoPubRewardedListener(adUnit) {

        override fun onRewardedAdLoadFailure(adUnitId: String, errorCode: MoPubErrorCode) {
            onAdError()
        }

        override fun onRewardedAdShowError(adUnitId: String, errorCode: MoPubErrorCode) {
            onAdError()
        }

        // An error during showing moves to a different state than an error during loading
        private fun onAdError() {
            if (isShowing()) {
                attemptStateTransition(RewardedState.PLAYBACK_ERROR)
            } else {
                attemptStateTransition(RewardedState.EXPIRED)
            }
        }

        override fun onRewardedAdStarted(adUnitId: String) {
            attemptStateTransition(RewardedState.PLAYING)
        }

        override fun onRewardedAdClicked(adUnitId: String) {
            attemptStateTransition(RewardedState.CLICKED)
        }

        // The reward and the set of ad unit ids are not read; completion only moves the state to
        // COMPLETED.
        override fun onRewardedAdCompleted(
            adUnitIds: Set<String>,
            reward: MoPubReward
        ) {
            attemptStateTransition(RewardedState.COMPLETED)
        }

        override fun onRewardedAdClosed(adUnitId: String) {
            attemptStateTransition(RewardedState.CLOSED)
        }
    }

    /**
     * Registering in init means the listener gets callbacks for the whole life of the object,
     * until destroy removes it.
     */
    init {
        moPubRewardedWrapper.addRewardedListener(listener)
    }

    override fun show(placement: String, activity: Activity): Boolean {
        // When the base check fails, false is returned and MoPub is never called. True only means
        // playback was requested, because a later failure arrives through onRewardedAdShowError.
        return if (super.show(placement, activity)) {
            moPubRewardedWrapper.showRewardedVideo(adUnit)
            true
        } else {
            false
        }
    }

    override fun destroy() {
        // The listener is removed before the reset and the base cleanup, so no further wrapper
        // callbacks reach this instance during teardown.
        moPubRewardedWrapper.removeRewardedListener(listener)
        MoPubRewardedAdManager.resetAdUnitId(adUnit)
        super.destroy()
    }
}
