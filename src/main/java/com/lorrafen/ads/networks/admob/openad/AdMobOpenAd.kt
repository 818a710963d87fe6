/*
 * Wraps a loaded AppOpenAd so the open-ad state machine in OpenAdImpl drives it. show first asks
 * the base class, then attaches the callback and shows the ad. SDK full-screen events become
 * PLAYING, PLAYBACK_ERROR or CLOSED transitions. destroy detaches the callback and drops the ad
 * reference before the base cleanup.
 */
package com.lorrafen.ads.networks.admob.openad

import android.app.Activity
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.controller.openad.OpenAdImpl
import com.lorrafen.ads.controller.openad.OpenAdState
import com.lorrafen.ads.controller.openad.analytics.OpenAdLogger
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.appopen.AppOpenAd

/**
 * [OpenAd] implementation for AdMob network.
 */
internal class AdMobOpenAd(
    adNetwork: AdNetwork,
    impressionId: ImpressionId,
    logger: OpenAdLogger,
    appOpenAd: AppOpenAd,
) : OpenAdImpl(adNetwork, impressionId, logger) {

    /**
     * Nullable so destroy can release the SDK ad; later show calls skip the ad once it is null.
     */
    private var instance: AppOpenAd? = appOpenAd

    private val listener = object : FullScreenContentCallback() {
        override fun onAdShowedFullScreenContent() {
            attemptStateTransition(OpenAdState.PLAYING)
        }

        override fun onAdFailedToShowFullScreenContent(error: AdError) {
            attemptStateTransition(OpenAdState.PLAYBACK_ERROR)
        }

        override fun onAdDismissedFullScreenContent() {
            attemptStateTransition(OpenAdState.CLOSED)
        }
    }

    override fun show(activity: Activity): Boolean {
        val isShown = super.show(activity)
        if (isShown) {
            // The callback is attached before show so the SDK's showed or failed events reach the
            // state machine.
            instance?.fullScreenContentCallback = listener
            instance?.show(activity)
        }
        return isShown
    }

    override fun destroy() {
        // Detached first so a late SDK event cannot move the state after destruction.
        instance?.fullScreenContentCallback = null
        instance = null
        super.destroy()
    }
}
