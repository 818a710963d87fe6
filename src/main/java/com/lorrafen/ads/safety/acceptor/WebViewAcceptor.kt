package com.lorrafen.ads.safety.acceptor

import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.lorrafen.ads.safety.log.SafetyLog
import com.lorrafen.ads.safety.utils.WebViewOnLayoutObserver
import io.reactivex.Single

abstract class WebViewAcceptor {

    /**
     * Extracts [WebView] from [ViewGroup].
     * If [bannerView] is [WebView], wraps it on the fly
     * If no [WebView] was found, returns Single with error of [IllegalArgumentException].
     *
     * @param bannerView [View] where WebView should be found
     */
    protected fun extractWebView(bannerView: View): Single<WebView> {
        // Timing starts when this method is called, not when the Single is subscribed.
        val startMillis = SystemClock.elapsedRealtime()
        // A WebView is returned as is, a ViewGroup is searched through the layout observer, and
        // any other view fails.
        return when (bannerView) {
            is WebView -> Single.just(bannerView)
            is ViewGroup -> WebViewOnLayoutObserver.createAsSingle(bannerView)
                .doOnSuccess {
                    val workingMillis = SystemClock.elapsedRealtime() - startMillis
                    SafetyLog.d("Search WebView took ${workingMillis}ms")
                }
            else -> Single.error(IllegalArgumentException("WebView not found"))
        }
    }

    /**
     * Get String property from WebView.
     * It is parses JS arguments in WebView in JSON-like format.
     *
     * @param html String with HTML code
     * @param propertyName Property name that should be found
     * @param quote Quote string surrounding the property name and value
     *
     * @return String with property value, if property was found or empty String otherwise
     */
    protected fun extractObjectProperty(
        html: String,
        propertyName: String,
        quote: String
    ): String {
        // With quote "\"" and propertyName "id", html {"id": "abc"} yields abc.
        var pos = html.indexOf(quote + propertyName + quote)
        if (pos < 0) return ""

        pos = html.indexOf(":", pos) // argument assignment ':' skipped
        if (pos < 0) return ""
        pos++
        while (pos < html.length && html[pos].isWhitespace()) pos++
        if (!html.startsWith(quote, pos)) return ""
        val start = pos + quote.length // opening quote skipped

        // The value ends at the first quote after the opening one.
        val end = html.indexOf(quote, start)
        if (end < 0) return ""
        return html.substring(start, end) // up to the ending quote
    }
}
