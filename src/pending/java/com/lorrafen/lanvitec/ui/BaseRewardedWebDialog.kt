package com.lorrafen.lanvitec.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import androidx.annotation.CallSuper
import androidx.core.view.isVisible
import com.lorrafen.lanvitec.model.Campaign
import nn.i_2
import tb.f_2

abstract class BaseRewardedWebDialog<CampaignT : Campaign> : BaseWebViewDialog<CampaignT>() {

    private val compositeDisposable = bn.a_2()

    private var rewardedTimer: f_2? = null

    private var wasRewarded: Boolean = false

    private val canClick: Boolean
        get() = if (campaign.isRewarded) {
            wasRewarded
        } else {
            true
        }

    private val canReward: Boolean
        get() = campaign.isRewarded && !wasRewarded

    private val closeTimer: Long
        get() = campaign.P()

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The dialog cannot be cancelled before the reward; onReward makes it cancelable again.
        isCancelable = false
    }

    @CallSuper
    @SuppressLint("AddJavascriptInterface")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Page scripts reach WebInterface under this name, for example Android.ctaClick().
        webView?.addJavascriptInterface(WebInterface(), "Android")

        if (campaign.isRewarded) {
            buttonClose.isVisible = true
            // Progress starts full at 100. With a close timer of 5000 and 1000 elapsed, a tick
            // shows 80. closeTimer must be nonzero for that division.
            buttonClose.l = 100
            buttonClose.m = campaign.P()
            buttonClose.postInvalidate()

            rewardedTimer = f_2(
                requireActivity(),
                webViewStateSubject,
                BaseRewardedWebDialog::class.java,
                closeTimer
            ).also {
                compositeDisposable.c(
                    i_2(
                        i_2(
                            it.a,
                            { elapsed: Long ->
                                // Progress shown as the percentage of the close timer still left
                                buttonClose.l = ((closeTimer - elapsed) * 100 / closeTimer).toInt()
                                buttonClose.m = elapsed
                                buttonClose.postInvalidate()
                            },
                            gn.a_2.d,
                            gn.a_2.c
                        ),
                        gn.a_2.d,
                        gn.a_2.d
                    ) { onReward() }
                        .x()
                )
            }

        } else {
            showCloseButton()
        }
    }

    @CallSuper
    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable.dispose()
        rewardedTimer?.d?.let { fn.b_2.a(it) }
        rewardedTimer = null
    }

    private fun onReward() {
        // The reward is reported at most once, but cancel and the close button are enabled on
        // every call.
        if (canReward) {
            wasRewarded = true
            presentationApi.h(campaign)
        }
        isCancelable = true
        showCloseButton()
    }

    inner class WebInterface {

        @Suppress("UNUSED")
        @JavascriptInterface
        fun ctaClick() {
            // JavascriptInterface methods run on a WebView background thread, not the main thread.
            if (canClick) {
                onClick()
            }
        }

    }

}
