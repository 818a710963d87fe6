package com.lorrafen.lanvitec.ui.web

import android.content.Context
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.lorrafen.lanvitec.cache.LanviTecCacheFileProvider
import com.lorrafen.lanvitec.cache.state.model.CampaignCacheState
import java.net.URLConnection

/**
 * A [CampaignWebViewClient] that answers the page's requests from the campaign's cache, where
 * [cacheState] holds the url; the others go to the network.
 */
internal class CachedCampaignWebViewClient(
    private val context: Context,
    listener: WebViewStateListener,
    private val cacheState: CampaignCacheState,
    private val cacheFileProvider: LanviTecCacheFileProvider = LanviTecCacheFileProvider()
) : CampaignWebViewClient(listener) {

    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? =
        cachedResponse(request.url.toString())

    @Suppress("OVERRIDE_DEPRECATION")
    override fun shouldInterceptRequest(view: WebView, url: String): WebResourceResponse? =
        cachedResponse(url)

    private fun cachedResponse(url: String): WebResourceResponse? {
        val file = cacheFileProvider.getCachedFile(context, cacheState, url)?.takeIf { it.exists() }
            ?: return null
        // The cached files have no extension, so the type comes from the url; the campaign page
        // itself is HTML.
        val mimeType = URLConnection.guessContentTypeFromName(url) ?: "text/html"
        return WebResourceResponse(mimeType, null, file.inputStream())
    }
}
