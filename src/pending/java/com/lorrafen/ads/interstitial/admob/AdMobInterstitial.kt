/*
 * Wraps a Google Mobile Ads `InterstitialAd` as an `Interstitial` for the additional AdMob flow.
 * `setConfig` must supply a price and an ad unit before `cache` runs, because `cache` builds the
 * ad with the stored `adUnitId`. `cache` loads on the current client activity, and `adListener`
 * forwards the SDK callbacks to `AdMobInterstitialListener`, logging no-fill and other failures.
 * `show`, `cache` and `destroy` are synchronized on the instance.
 */
package com.lorrafen.ads.interstitial.admob

import android.app.Activity
import android.content.Context
import com.lorrafen.ads.AdLog
import com.lorrafen.ads.AdNetworkUtils
import com.lorrafen.ads.LogTag
import com.lorrafen.ads.analytics.AdImpressionId
import com.lorrafen.ads.interstitial.Interstitial
import com.lorrafen.ads.interstitial.InterstitialLogger
import com.lorrafen.analytics.Analytics
import com.lorrafen.lifecycle.activity.ActivityTracker
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.mopub.mobileads.GooglePlayServicesAdapterConfiguration

/**
 * AdMob interstitial object.
 */
class AdMobInterstitial(
    private val activityTracker: ActivityTracker,
    private val listener: AdMobInterstitialListener,
    context: Context,
    analytics: Analytics,
    serialNumber: Int
) : Interstitial(AdImpressionId(), serialNumber) {

    /**
     * The logger is given this instance while it is still being constructed.
     */
    private val logger: AdMobInterstitialLogger =
        AdMobInterstitialLogger(
            context,
            analytics,
            this
        )

    override fun getLogger(): InterstitialLogger<*> {
        return logger
    }

    /**
     * Holds delegated interstitial object.
     */
    private var interstitial: InterstitialAd? = null

    val adListener = object : AdListener() {

        override fun onAdLoaded() {
            listener.onInterstitialLoaded(this@AdMobInterstitial)
        }

        // A no-fill code is logged as no-fill and every other code as a failure. The listener gets
        // the raw code in both cases.
        override fun onAdFailedToLoad(errorId: Int) {
            if (errorId == AdRequest.ERROR_CODE_NO_FILL) {
                logger.logNoFill()
            } else {
                logger.logFail()
            }

            listener.onInterstitialFailed(this@AdMobInterstitial, errorId)
        }

        override fun onAdOpened() {
            listener.onInterstitialShown(this@AdMobInterstitial)
        }

        override fun onAdClicked() {
            listener.onInterstitialClicked(this@AdMobInterstitial)
        }

        override fun onAdClosed() {
            listener.onInterstitialDismissed(this@AdMobInterstitial)
        }
    }

    private var adUnitId: String? = null

    /**
     * Returns price of the configured ad unit.
     */
    var cachedPrice: Double? = null
        private set

    /**
     * A null price or a null or empty ad unit returns early, leaving the earlier config and state
     * untouched. Only a complete pair triggers the state transition.
     */
    fun setConfig(price: Double?, adUnitId: String?) {
        if (price == null) {
            return
        }
        if (adUnitId.isNullOrEmpty()) {
            return
        }
        this.cachedPrice = price
        this.adUnitId = adUnitId
        attemptStateTransition(1)
    }

    /**
     * Returns false without changing state or loading when no usable activity exists. Otherwise a
     * new `InterstitialAd` replaces any earlier one and loading starts.
     */
    @Synchronized
    override fun cache(keywords: String?): Boolean {
        super.cache(keywords)
        getActivity()?.let { activity ->
            setState(2)

            val newInterstitial = InterstitialAd(activity)
            newInterstitial.adUnitId = adUnitId
            newInterstitial.adListener = adListener

            // The request builder goes through the adapter's `forwardNpaIfSet` before the optional
            // keyword is added.
            val builder = GooglePlayServicesAdapterConfiguration.forwardNpaIfSet(AdRequest.Builder())
            keywords?.let { builder.addKeyword(it) }

            newInterstitial.loadAd(builder.build())
            interstitial = newInterstitial
            return true
        }
        return false
    }

    /**
     * Accepts only a tracked activity that is not finishing and counts as a client activity. Each
     * rejection logs its reason and returns null.
     */
    private fun getActivity(): Activity? {
        val activity = activityTracker.getActivityInState(100, 101, 102)

        if (activity != null && !activity.isFinishing) {
            if (!AdNetworkUtils.isClientActivity(activity)) {
                AdLog.i(LogTag.INTER, "AdMob Cache attempt failed: no client activity.")
                return null
            }
            return activity
        }
        AdLog.i(LogTag.INTER, "AdMob Cache attempt failed: no activity.")
        return null
    }

    /**
     * A show call made while loading counts as a timeout and fails. Otherwise it succeeds only
     * when cached and an ad object is held.
     */
    @Synchronized
    override fun show(placement: String): Boolean {
        super.show(placement)
        if (isLoading()) {
            logger.logTimeout()
            return false
        }

        // The local copy lets the null check smart-cast the mutable property.
        val interstitial = interstitial
        return if (isCached() && interstitial != null) {
            interstitial.show()
            setState(5)
            true
        } else {
            false
        }
    }

    /**
     * This clears the ad and the price, while `adUnitId` stays set from the last `setConfig`.
     */
    @Synchronized
    override fun destroy() {
        super.destroy()
        interstitial = null
        cachedPrice = null
    }
}
