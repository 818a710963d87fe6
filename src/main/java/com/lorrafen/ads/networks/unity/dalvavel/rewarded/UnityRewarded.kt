/*
 * Rewarded ad that plays a Unity placement once the shared RewardedImpl bookkeeping accepts the
 * show request. Unity show callbacks become RewardedState transitions on the base class, so its
 * state handling, logging and session tracking follow the same progress as the SDK.
 */
package com.lorrafen.ads.networks.unity.dalvavel.rewarded

import android.app.Activity

import com.lorrafen.ads.analytics.ImpressionData
import com.lorrafen.ads.controller.rewarded.RewardedImpl
import com.lorrafen.ads.controller.rewarded.RewardedState
import com.lorrafen.ads.controller.rewarded.analytics.RewardedLogger
import com.lorrafen.lifecycle.session.SessionTracker
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds

internal class UnityRewarded(
    impressionData: ImpressionData,
    logger: RewardedLogger,
    sessionTracker: SessionTracker,
    private val unityPlacementId: String
) : RewardedImpl(impressionData, logger, sessionTracker) {

    /**
     * One listener serves every show. Each callback ignores its placement, error and completion
     * arguments and only moves the state, so an ad that Unity reports as skipped still reaches
     * COMPLETED.
     */
    private val listener = object : IUnityAdsShowListener {
        override fun onUnityAdsShowFailure(
            placementId: String?,
            error: UnityAds.UnityAdsShowError?,
            message: String?
        ) {
            attemptStateTransition(RewardedState.PLAYBACK_ERROR)
        }

        override fun onUnityAdsShowStart(placementId: String?) {
            attemptStateTransition(RewardedState.PLAYING)
        }

        override fun onUnityAdsShowClick(placementId: String?) {
            attemptStateTransition(RewardedState.CLICKED)
        }

        override fun onUnityAdsShowComplete(
            placementId: String?,
            state: UnityAds.UnityAdsShowCompletionState?
        ) {
            attemptStateTransition(RewardedState.COMPLETED)
        }
    }

    override fun show(placement: String, activity: Activity): Boolean {
        // The base decides whether showing is allowed. When it refuses, the Unity SDK is never
        // called and false is returned.
        val result = super.show(placement, activity)
        return if (result) {
            UnityAds.show(activity, unityPlacementId, listener)
            true
        } else {
            false
        }
    }

}
