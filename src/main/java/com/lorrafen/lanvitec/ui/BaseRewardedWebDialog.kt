/*
 * Adds a rewarded flow to the web dialog. A JavaScript bridge named Android lets the page report a
 * call-to-action click. For rewarded campaigns, the close button counts down through a
 * RewardTimer, and when it completes, onReward reports the reward once and makes the dialog
 * cancelable. Non-rewarded campaigns show the close button at once and accept clicks straight
 * away. Subscriptions and the timer are released in onDestroy.
 */
package com.lorrafen.lanvitec.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import androidx.annotation.CallSuper
import androidx.core.view.isVisible
import com.lorrafen.lanvitec.model.Campaign
import com.lorrafen.lanvitec.utils.RewardTimer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.functions.Functions

abstract class BaseRewardedWebDialog<CampaignT : Campaign> : BaseWebViewDialog<CampaignT>() {

    private val compositeDisposable = CompositeDisposable()

    private var rewardedTimer: RewardTimer? = null

    private var wasRewarded: Boolean = false

    /**
     * Rewarded campaigns accept call-to-action clicks only after the reward is granted; other
     * campaigns accept them at any time.
     */
    private val canClick: Boolean
        get() = if (campaign.isRewarded) {
            wasRewarded
        } else {
            true
        }

    /**
     * Keeps the reward from being reported more than once per instance.
     */
    private val canReward: Boolean
        get() = campaign.isRewarded && !wasRewarded

    private val closeTimer: Long
        get() = campaign.closeTimerSeconds

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside touches cannot dismiss the dialog until onReward sets this to
        // true.
        isCancelable = false
    }

    @CallSuper
    @SuppressLint("AddJavascriptInterface")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        webView?.addJavascriptInterface(WebInterface(), "Android")

        if (campaign.isRewarded) {
            buttonClose.isVisible = true
            // Starts the ring full and shows the whole countdown before the first tick arrives.
            buttonClose.progress = 100
            buttonClose.seconds = campaign.closeTimerSeconds
            buttonClose.postInvalidate()

            rewardedTimer = RewardTimer(
                requireActivity(),
                webViewStateSubject,
                BaseRewardedWebDialog::class.java,
                closeTimer
            ).also {
                // Timer errors go to an empty consumer, so only normal completion of the countdown
                // calls onReward.
                compositeDisposable.add(
                    it.timerObservable.subscribe(
                        { remaining: Long ->
                            // Progress shown as the percentage of the close timer still left
                            buttonClose.progress = (remaining * 100 / closeTimer).toInt()
                            buttonClose.seconds = remaining
                            buttonClose.postInvalidate()
                        },
                        Functions.emptyConsumer()
                    ) { onReward() }
                )
            }

        } else {
            showCloseButton()
        }
    }

    @CallSuper
    override fun onDestroy() {
        super.onDestroy()
        // Disposing first stops further ticks from touching buttonClose once the dialog is gone.
        compositeDisposable.dispose()
        rewardedTimer?.onDestroy()
        rewardedTimer = null
    }

    private fun onReward() {
        if (canReward) {
            wasRewarded = true
            presentationApi.onReward(campaign)
        }
        // Runs even if the reward was already given, so the dialog becomes closeable whenever the
        // countdown finishes.
        isCancelable = true
        showCloseButton()
    }

    inner class WebInterface {

        @Suppress("UNUSED")
        @JavascriptInterface
        fun ctaClick() {
            // Page script reaches this as Android.ctaClick(); on rewarded campaigns it is ignored
            // until the reward is granted.
            if (canClick) {
                onClick()
            }
        }

    }

}
