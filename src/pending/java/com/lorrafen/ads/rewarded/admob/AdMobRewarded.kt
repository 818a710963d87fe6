/*
 * Wraps an AdMob rewarded ad as a Rewarded instance and relays the SDK's callbacks to the listener
 * and logger. setConfig must supply a price and an ad unit first. cache then builds and loads a
 * RewardedAd on a usable activity and marks the loading state, and show displays the loaded ad.
 * cache, show and destroy are synchronized on this instance, so they never overlap with one
 * another.
 */
package com.lorrafen.ads.rewarded.admob

import android.app.Activity
import android.content.Context
import com.lorrafen.ads.AdNetworkUtils
import com.lorrafen.ads.analytics.AdImpressionId
import com.lorrafen.ads.rewarded.Rewarded
import com.lorrafen.ads.rewarded.RewardedLogger
import com.lorrafen.analytics.Analytics
import com.lorrafen.lifecycle.activity.ActivityTracker
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdCallback
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.mopub.mobileads.GooglePlayServicesAdapterConfiguration

internal class AdMobRewarded(
    private val activityTracker: ActivityTracker,
    private val listener: AdMobRewardedListener,
    context: Context,
    analytics: Analytics,
    serialNumber: Int
) : Rewarded(
    impressionId = AdImpressionId(),
    serialNumber = serialNumber
) {

    private val logger: AdMobRewardedLogger = AdMobRewardedLogger(context, analytics, this)

    /**
     * Set only by setConfig and read by cache when it builds the ad.
     */
    private var adUnitId: String? = null
    /**
     * Assigned by cache once loading starts, read by show, and cleared by destroy.
     */
    private var rewarded: RewardedAd? = null

    /**
     * Only updated when setConfig gets a non-null price and a non-empty ad unit. destroy resets it
     * to null.
     */
    var cachedPrice: Double? = null
        private set

    // State 2 is the loading state
    val isLoading: Boolean
        get() = state == 2

    override fun getLogger(): RewardedLogger<AdMobRewarded> {
        return logger
    }

    @Synchronized
    override fun cache(keywords: String): Boolean {
        // The base call runs before the canCache check, so it happens even when caching is
        // refused.
        super.cache(keywords)
        if (!canCache()) {
            return false
        }

        val activity = getActivity()
        return if (activity != null) {
            val rewarded = RewardedAd(activity, adUnitId)
            rewarded.loadAd(
                GooglePlayServicesAdapterConfiguration.forwardNpaIfSet(AdRequest.Builder()).build(),
                loadAdListener
            )
            // The ad is kept even if the load later fails. Load results arrive only through
            // loadAdListener.
            this.rewarded = rewarded
            setState(2)
            true
        } else {
            // Without a usable activity, no ad is created and the state is left unchanged.
            false
        }
    }

    @Synchronized
    override fun show(placement: String): Boolean {
        super.show(placement)

        // This is checked before isCached, so a show during loading logs a timeout rather than
        // failing silently.
        if (isLoading) {
            logger.logTimeout()
            return false
        }
        if (!isCached) {
            return false
        }

        val activity = getActivity()
        return if (activity != null) {
            val rewarded = this.rewarded
            // A missing ad in this case sets state 7 and reports failure.
            if (rewarded == null) {
                setState(7)
                return false
            }

            rewarded.show(activity, showAdListener)
            // The state changes as soon as show is requested, before any show callback fires.
            setState(5)
            true
        } else {
            false
        }
    }

    @Synchronized
    override fun destroy() {
        super.destroy()
        // adUnitId is kept, so setConfig is not strictly needed before caching again.
        rewarded = null
        cachedPrice = null
    }

    private fun getActivity(): Activity? {
        // Only activities tracked in states 100, 101 or 102 are usable
        val activityState = activityTracker.getActivityInState(100, 101, 102)
        return if (activityState != null) {
            // The activity is rejected if it is finishing or is not a client activity.
            activityState.takeUnless { it.isFinishing }
                ?.takeIf { AdNetworkUtils.isClientActivity(it) }
        } else {
            null
        }
    }

    fun setConfig(price: Double?, adUnitId: String?) {
        // If either value is missing, the previous configuration stays as it was and no transition
        // is attempted.
        if (price == null) {
            return
        }
        if (adUnitId.isNullOrEmpty()) {
            return
        }

        cachedPrice = price
        this.adUnitId = adUnitId
        attemptStateTransition(1)
    }

    private val loadAdListener = object : RewardedAdLoadCallback() {
        override fun onRewardedAdLoaded() {
            listener.onRewardedVideoLoadSuccess(this@AdMobRewarded)
        }

        override fun onRewardedAdFailedToLoad(errorId: Int) {
            // Only a no-fill is logged separately. The listener gets the raw errorId in every
            // case.
            when (errorId) {
                AdRequest.ERROR_CODE_NO_FILL -> logger.logNoFill()
                else -> logger.logFail()
            }
            listener.onRewardedVideoLoadFailure(this@AdMobRewarded, errorId)
        }
    }

    val showAdListener: RewardedAdCallback = object : RewardedAdCallback() {
        override fun onRewardedAdOpened() {
            listener.onRewardedVideoStarted(this@AdMobRewarded)
        }

        override fun onRewardedAdFailedToShow(errorId: Int) {
            listener.onRewardedVideoPlaybackError(
                this@AdMobRewarded,
                errorId
            )
        }

        override fun onRewardedAdClosed() {
            listener.onRewardedVideoClosed(this@AdMobRewarded)
        }

        // Earning the reward is reported to the listener as completion.
        override fun onUserEarnedReward(rewardItem: RewardItem) {
            listener.onRewardedVideoCompleted(this@AdMobRewarded)
        }
    }
}
