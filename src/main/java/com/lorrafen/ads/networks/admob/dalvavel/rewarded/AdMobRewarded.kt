/*
 * Adapts a loaded AdMob RewardedAd to the shared RewardedImpl state machine. SDK full-screen
 * events and the reward event become attemptStateTransition calls, and show delegates to the AdMob
 * ad only after the base class accepts the attempt. destroy detaches both listeners before
 * dropping the ad.
 */
package com.lorrafen.ads.networks.admob.dalvavel.rewarded

import android.app.Activity
import com.lorrafen.ads.analytics.ImpressionData
import com.lorrafen.ads.controller.rewarded.RewardedImpl
import com.lorrafen.ads.controller.rewarded.RewardedState
import com.lorrafen.ads.controller.rewarded.analytics.RewardedLogger
import com.lorrafen.lifecycle.session.SessionTracker
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.rewarded.RewardedAd

internal class AdMobRewarded(
    impressionData: ImpressionData,
    logger: RewardedLogger,
    rewarded: RewardedAd,
    sessionTracker: SessionTracker
) : RewardedImpl(
    impressionData = impressionData,
    logger = logger,
    sessionTracker = sessionTracker
) {

    /**
     * Nullable so destroy can release the ad, after which show has nothing to call.
     */
    private var instance: RewardedAd? = rewarded
    private val listener: FullScreenContentCallback
    private val rewardListenerProxy: AdMobRewardedOnUserEarnedRewardListenerProxy

    init {
        listener = object : FullScreenContentCallback() {
            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                // A show failure while isShowing() is true counts as a playback error; otherwise
                // the ad is treated as expired.
                if (isShowing()) {
                    attemptStateTransition(RewardedState.PLAYBACK_ERROR)
                } else {
                    attemptStateTransition(RewardedState.EXPIRED)
                }
            }

            override fun onAdShowedFullScreenContent() {
                attemptStateTransition(RewardedState.PLAYING)
            }

            override fun onAdDismissedFullScreenContent() {
                attemptStateTransition(RewardedState.CLOSED)
            }
        }
        // The reward callback sits behind a proxy so destroy can cut it off even if the SDK still
        // holds the proxy.
        rewardListenerProxy = AdMobRewardedOnUserEarnedRewardListenerProxy {
            attemptStateTransition(RewardedState.COMPLETED)
        }
        // Registered in init so state changes are tracked from the first show onward.
        rewarded.fullScreenContentCallback = listener
    }

    override fun show(placement: String, activity: Activity): Boolean =
        super.show(placement, activity)
            .also { isShowAttempt ->
                if (isShowAttempt) {
                    // Runs only when super.show returned true, and the method returns that same
                    // flag.
                    instance?.show(activity, rewardListenerProxy)
                }
            }

    override fun destroy() {
        // The SDK callback and the reward proxy are cleared first, so any events the SDK delivers
        // later no longer move this ad's state.
        instance?.fullScreenContentCallback = null
        rewardListenerProxy.callback = null
        instance = null
        super.destroy()
    }
}
