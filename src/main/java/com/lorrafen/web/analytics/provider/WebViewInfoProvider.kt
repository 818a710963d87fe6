/*
 * Adds the package name and version name of the device's current WebView provider to each
 * analytics event. The provider is queried on every attachToEvent call rather than cached, and
 * when it or either name is null, the matching field is set to an empty string.
 */
package com.lorrafen.web.analytics.provider

import android.content.Context

import androidx.webkit.WebViewCompat

import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.provider.AnalyticsInfoProvider
import com.lorrafen.PublicApi

private const val WEBVIEW_PACKAGE = "webview_package"
private const val WEBVIEW_VERSION = "webview_version"

/**
 * [AnalyticsInfoProvider] implementation that collects info about the current WebView package.
 */
@PublicApi
class WebViewInfoProvider(private val context: Context) : AnalyticsInfoProvider {

    override fun attachToEvent(eventBuilder: Event.Builder) {
        val webViewPackage = WebViewCompat.getCurrentWebViewPackage(context)
        val packageName = webViewPackage?.packageName
        val versionName = webViewPackage?.versionName

        eventBuilder.set(WEBVIEW_PACKAGE, packageName.orEmpty())
        eventBuilder.set(WEBVIEW_VERSION, versionName.orEmpty())
    }
}
