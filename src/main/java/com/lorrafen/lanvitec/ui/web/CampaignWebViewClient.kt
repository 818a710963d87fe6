package com.lorrafen.lanvitec.ui.web

import android.graphics.Bitmap
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Tells [listener] when a campaign page starts, finishes, or fails to load.
 */
open class CampaignWebViewClient(private val listener: WebViewStateListener) : WebViewClient() {

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        listener.onPageStarted()
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        listener.onPageFinished()
    }

    // Newer web views call this for the page itself only (a failed image or script leaves the
    // page usable).
    @Suppress("OVERRIDE_DEPRECATION")
    override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        listener.onError()
    }
}
