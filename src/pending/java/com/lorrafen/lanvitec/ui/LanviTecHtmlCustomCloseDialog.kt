/*
 * Shows an HTML campaign whose page drives reward, call-to-action and closing through a JavaScript
 * bridge named "Android". The campaign URL gets query parameters before loading. The dialog cannot
 * be cancelled until the page calls getReward.
 */
package com.lorrafen.lanvitec.ui

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface

import com.lorrafen.lanvitec.model.HtmlCampaign

internal class LanviTecHtmlCustomCloseDialog : BaseWebViewDialog<HtmlCampaign>() {

    private var wasRewarded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        webView?.apply {
            // The bridge is added before loadUrl so the page's scripts can reach it on first load.
            addJavascriptInterface(JsInterface(), "Android")
            loadUrl(appendCampaignParameters(campaign.V()))
        }
    }

    /**
     * Adds video_timer and endcard_timer from campaign.N() only when its c flag is set. placement
     * is always added, as rewarded or main; for example, a non-rewarded campaign with c false gets
     * only placement=main.
     */
    private fun appendCampaignParameters(url: String): String {
        return Uri.parse(url).buildUpon().apply {
            if (campaign.N().c) {
                appendQueryParameter("video_timer", campaign.N().d.toString())
                appendQueryParameter("endcard_timer", campaign.N().e.toString())
            }
            appendQueryParameter("placement", if (campaign.isRewarded()) "rewarded" else "main")
        }.build().toString()
    }

    @Suppress("unused", "MemberVisibilityCanBePrivate")
    inner class JsInterface {
        @JavascriptInterface
        fun getReward() {
            onReward()
        }

        @JavascriptInterface
        fun ctaClick() {
            onCtaClick()
        }

        @JavascriptInterface
        fun closeClick() {
            dismiss()
        }
    }

    /**
     * The reward is granted at most once per dialog instance.
     */
    private fun canReward(): Boolean = campaign.isRewarded() && !wasRewarded

    private fun onCtaClick() {
        // Errors from the call are dropped by onErrorComplete.
        presentationApi.g(campaign).onErrorComplete().subscribe()
    }

    private fun onReward() {
        if (canReward()) {
            wasRewarded = true
            presentationApi.h(campaign)
        }
        // The dialog becomes cancelable after any getReward call, even when no reward is granted.
        isCancelable = true
    }
}
