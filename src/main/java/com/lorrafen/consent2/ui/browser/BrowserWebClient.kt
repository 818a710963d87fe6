/*
 * Turns WebView load failures into one onError callback with a BrowserErrorType, which subclasses
 * implement. The request-based callbacks report only main-frame failures, while the older
 * errorCode callback reports every failure. Link loads stay inside the WebView.
 */
package com.lorrafen.consent2.ui.browser

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import com.lorrafen.consent2.log.ConsentLog

private const val TAG = "[BrowserWebClient]"

internal abstract class BrowserWebClient : WebViewClient() {

    override fun onReceivedError(
        view: WebView,
        request: WebResourceRequest?,
        error: WebResourceError
    ) {
        ConsentLog.w("$TAG onReceivedError:${error.errorCode}")
        // A failed image or script is logged but doesn't reach onError; a null request counts as
        // not main-frame.
        if (request?.isForMainFrame == true) {
            onError(BrowserErrorType.CONNECTION_ERROR)
        }
    }

    override fun onReceivedError(
        view: WebView, errorCode: Int, description: String, failingUrl: String
    ) {
        ConsentLog.w("$TAG onReceivedError:${errorCode}")
        // This older callback has no request to check, so every failure it gets is reported.
        onError(BrowserErrorType.CONNECTION_ERROR)
    }

    override fun onReceivedHttpError(
        view: WebView, request: WebResourceRequest?, errorResponse: WebResourceResponse?
    ) {
        super.onReceivedHttpError(view, request, errorResponse)
        ConsentLog.w("$TAG onReceivedHttpError")
        if (request?.isForMainFrame == true) {
            onError(BrowserErrorType.HTTP_ERROR)
        }
    }

    /**
     * Returning false lets the WebView load the URL itself rather than handing it elsewhere.
     */
    override fun shouldOverrideUrlLoading(webView: WebView, request: WebResourceRequest): Boolean {
        return false
    }


    @Suppress("DEPRECATION")
    override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
        return false
    }

    abstract fun onError(errorType: BrowserErrorType)
}
