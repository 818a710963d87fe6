/*
 * Adapts a loaded AdMob InterstitialAd to the shared InterstitialImpl state machine. The init
 * block attaches a full-screen callback that turns AdMob show events into state transitions: shown
 * becomes PLAYING and dismissed becomes CLOSED. show lets the base class decide first and displays
 * the ad only when it returns true. destroy detaches the callback and drops the ad reference
 * before the base cleanup runs.
 */
package com.lorrafen.ads.networks.admob.dalvavel.interstitial

import android.app.Activity

import com.lorrafen.ads.analytics.ImpressionData
import com.lorrafen.ads.controller.interstitial.InterstitialImpl
import com.lorrafen.ads.controller.interstitial.InterstitialState
import com.lorrafen.ads.controller.interstitial.analytics.InterstitialLogger
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd

/**
 * AdMob interstitial implementation for DalvaVel module.
 * Triggers callbacks and handles existing interstitial state transitions.
 */
internal class AdMobInterstitial(
    impressionData: ImpressionData,
    logger: InterstitialLogger,
    interstitial: InterstitialAd
) : InterstitialImpl(impressionData, logger) {

    private var instance: InterstitialAd? = interstitial

    private val listener: FullScreenContentCallback = object : FullScreenContentCallback() {

        override fun onAdDismissedFullScreenContent() {
            attemptStateTransition(InterstitialState.CLOSED)
        }

        override fun onAdFailedToShowFullScreenContent(error: AdError) {
            when {
                // A show failure while isShowing is already true counts as a playback error;
                // otherwise the ad is treated as expired.
                isShowing -> attemptStateTransition(InterstitialState.PLAYBACK_ERROR)
                else -> attemptStateTransition(InterstitialState.EXPIRED)
            }
        }

        override fun onAdShowedFullScreenContent() {
            attemptStateTransition(InterstitialState.PLAYING)
        }
    }

    init {
        interstitial.fullScreenContentCallback = listener
    }

    override fun show(placement: String, activity: Activity) =
        super.show(placement, activity)
            .also {
                if (it) {
                    instance?.show(activity)
                }
            }

    override fun destroy() {
        instance?.fullScreenContentCallback = null
        // Once instance is null, a later show still returns the base result but displays nothing.
        instance = null
        super.destroy()
    }
}
