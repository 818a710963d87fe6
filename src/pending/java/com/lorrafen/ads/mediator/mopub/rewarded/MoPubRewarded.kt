/*
 * Wraps one loaded MoPub rewarded video for a single ad unit as a RewardedImpl and maps MoPub
 * playback callbacks to state transitions of the base class. The listener is registered on
 * construction and removed in destroy. The show method asks the wrapper to play the video only
 * after the base show accepts the request.
 */
package com.lorrafen.ads.mediator.mopub.rewarded

import android.app.Activity
import com.lorrafen.ads.analytics.ImpressionData
import com.lorrafen.ads.controller.rewarded.RewardedImpl
import com.lorrafen.ads.controller.rewarded.analytics.RewardedLogger
import com.lorrafen.ads.networks.mopub.MoPubRewardedWrapper
import com.lorrafen.ads.safety.acceptor.RewardedAcceptor
import com.lorrafen.lifecycle.session.SessionTracker
import com.mopub.common.MoPubReward
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubRewardedVideoManager

internal class MoPubRewarded(
    impressionData: ImpressionData,
    logger: RewardedLogger,
    sessionTracker: SessionTracker,
    acceptor: RewardedAcceptor,
    private val adUnit: String,
    private val moPubRewardedWrapper: MoPubRewardedWrapper
) : RewardedImpl(
    impressionData,
    logger,
    sessionTracker,
    acceptor
) {

    private val listener = object : MoPubRewardedListener(adUnit) {
        override fun onRewardedVideoPlaybackError(adUnitId: String, errorCode: MoPubErrorCode) {
            // A playback error while the ad is showing takes a different transition than one
            // raised before showing starts.
            if (isShowing()) {
                attemptStateTransition(4)
            } else {
                attemptStateTransition(1)
            }
        }

        override fun onRewardedVideoStarted(adUnitId: String) {
            attemptStateTransition(3)
        }

        override fun onRewardedVideoClicked(adUnitId: String) {
            attemptStateTransition(5)
        }

        override fun onRewardedVideoCompleted(adUnitIds: Set<String>, reward: MoPubReward) {
            attemptStateTransition(6)
        }

        override fun onRewardedVideoClosed(adUnitId: String) {
            attemptStateTransition(7)
        }
    }

    init {
        moPubRewardedWrapper.addRewardedListener(listener)
    }

    override fun show(placement: String, activity: Activity): Boolean {
        val result = super.show(placement, activity)
        // Playback starts only when the base class returned true, so a rejected show never reaches
        // MoPub.
        if (result) {
            moPubRewardedWrapper.showRewardedVideo(adUnit)
        }
        return result
    }

    override fun destroy() {
        // Detaching the listener first keeps its callbacks from driving state changes on an
        // instance being destroyed; the ad unit is then reset in MoPub's video manager before the
        // base cleanup runs.
        moPubRewardedWrapper.removeRewardedListener(listener)
        MoPubRewardedVideoManager.resetAdUnitId(adUnit)
        super.destroy()
    }

}
