/*
 * Presents an already loaded Unity placement as an interstitial and drives its state from Unity's
 * playback callbacks. The show method asks Unity to play only when the base class accepts the
 * call, and one shared listener turns each callback into an InterstitialState transition.
 */
package com.lorrafen.ads.networks.unity.dalvavel.interstitial

import android.app.Activity
import com.lorrafen.ads.analytics.ImpressionData
import com.lorrafen.ads.controller.interstitial.InterstitialImpl
import com.lorrafen.ads.controller.interstitial.InterstitialState
import com.lorrafen.ads.controller.interstitial.analytics.InterstitialLogger
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds

internal class UnityInterstitial(
    impressionData: ImpressionData,
    logger: InterstitialLogger,
    private val unityPlacementId: String
) : InterstitialImpl(
    impressionData = impressionData,
    logger = logger
) {

    /**
     * Each callback ignores its placement, error and message arguments, so each one always maps to
     * the same fixed state.
     */
    private val listener: IUnityAdsShowListener = object : IUnityAdsShowListener {
        override fun onUnityAdsShowFailure(
            placementId: String?,
            error: UnityAds.UnityAdsShowError?,
            message: String?
        ) {
            attemptStateTransition(
                InterstitialState.PLAYBACK_ERROR
            )
        }

        override fun onUnityAdsShowStart(placementId: String?) {
            attemptStateTransition(
                InterstitialState.PLAYING
            )
        }

        override fun onUnityAdsShowClick(placementId: String?) {
            attemptStateTransition(
                InterstitialState.CLICKED
            )
        }

        override fun onUnityAdsShowComplete(
            placementId: String?,
            state: UnityAds.UnityAdsShowCompletionState?
        ) {
            // The completion state argument is not inspected, so every completion is reported as
            // CLOSED.
            attemptStateTransition(
                InterstitialState.CLOSED
            )
        }
    }

    override fun show(placement: String, activity: Activity): Boolean {
        if (super.show(placement, activity)) {
            // Unity receives the placement id saved at load time; the placement argument only goes
            // to the base class check.
            UnityAds.show(activity, unityPlacementId, listener)
            return true
        }
        return false
    }
}
