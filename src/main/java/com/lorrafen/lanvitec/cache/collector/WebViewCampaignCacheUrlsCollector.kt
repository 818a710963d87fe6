/*
 * Loads a campaign page in an off-screen WebView and records the URL of every resource the page
 * requests, so those URLs can be cached later. init must run before collect, because
 * innerUrlsStream needs the shared webView field, and dispose destroys that view. init and dispose
 * block the caller until their work has run on the main thread. collect builds a stream from
 * intercepted requests that completes when the main URL finishes loading. It drops repeated URLs
 * and turns a 60-second timeout into a CacheException carrying WebViewClient.ERROR_TIMEOUT.
 */
package com.lorrafen.lanvitec.cache.collector

import android.annotation.TargetApi
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.os.Build
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.lorrafen.lanvitec.cache.error.CacheException
import com.lorrafen.lanvitec.log.LanviTecLog
import com.lorrafen.lanvitec.model.CacheableCampaign
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * Collect urls to cache through webview interception.
 */
internal class WebViewCampaignCacheUrlsCollector(private val context: Context) :
    CampaignCacheUrlsCollector {

    /**
     * Null before init and after dispose; it is only read or written inside work scheduled on the
     * main thread.
     */
    private var webView: WebView? = null

    override fun init(resolution: Point) {
        Completable
            .fromAction {
                // WebView must be built and used on the main thread, so the work is moved there
                // and blockingAwait makes init return only once the view exists.
                webView = WebView(context).apply {
                    settings.cacheMode = WebSettings.LOAD_NO_CACHE
                    settings.javaScriptEnabled = true
                    // Lays out the unattached view at the requested size so the page renders for
                    // that screen size.
                    layout(0, 0, resolution.x, resolution.y)
                }
            }
            .subscribeOn(AndroidSchedulers.mainThread())
            .blockingAwait()
    }

    override fun collect(campaign: CacheableCampaign): Single<List<String>> {
        // toList buffers every intercepted URL until the stream completes, so nothing is emitted
        // before the main page finishes.
        return innerUrlsStream(campaign.urlToCache)
            .toList()
            .map { urls ->
                //remove duplicates
                val set = mutableSetOf<String>()
                // Keeps the first occurrence and its order, e.g. [a, b, a, c] becomes [a, b, c].
                urls.mapNotNull {
                    if (set.contains(it)) {
                        null
                    } else {
                        set.add(it)
                        it
                    }
                }
            }
            .timeout(60, TimeUnit.SECONDS)
            .onErrorResumeNext { throwable ->
                if (throwable is TimeoutException) {
                    //return wrapped CacheException
                    Single.error(CacheException(WebViewClient.ERROR_TIMEOUT))
                } else {
                    // Other errors, such as the CacheException from onReceivedError, pass through
                    // unchanged.
                    Single.error(throwable)
                }
            }
    }

    override fun dispose() {
        Completable
            .fromAction {
                webView?.apply {
                    destroy()
                }
                // After this, a later collect fails at requireNotNull, and that error is delivered
                // through the emitter.
                webView = null
            }
            .subscribeOn(AndroidSchedulers.mainThread())
            .blockingAwait()
    }

    private fun innerUrlsStream(campaignUrl: String): Observable<String> {
        // Each subscription installs a new WebViewClient on the shared view, so only one
        // collection can run at a time.
        return Observable.create<String> { emitter ->
            try {
                requireNotNull(webView).apply {
                    webViewClient = object : WebViewClient() {
                        // WebView calls this off the main thread, while completion and errors
                        // arrive on it; serialize below keeps these emissions from overlapping.
                        override fun shouldInterceptRequest(
                            view: WebView?,
                            request: WebResourceRequest?
                        ): WebResourceResponse? {
                            LanviTecLog.v("cache: shouldInterceptRequest: ${request?.url}")

                            request?.url?.let {
                                if (emitter.isDisposed.not()) {
                                    emitter.onNext(it.toString())
                                }
                            }

                            val isMainResource = request?.url?.toString() == campaignUrl
                            return if (isMainResource) {
                                null //we want to load main resource, url is valid and do nothing
                            } else {
                                // The empty response records the resource without downloading it.
                                WebResourceResponse("", "", "".byteInputStream())
                            }
                        }

                        // Older overload taking a plain URL string; it records and stubs requests
                        // the same way.
                        @Suppress("deprecation")
                        override fun shouldInterceptRequest(
                            view: WebView?,
                            url: String?
                        ): WebResourceResponse? {
                            LanviTecLog.v("cache: shouldInterceptRequest: $url")
                            url?.let {
                                if (emitter.isDisposed.not()) {
                                    emitter.onNext(it)
                                }
                            }

                            val isMainResource = url == campaignUrl
                            return if (isMainResource) {
                                null //we want to load main resource, url is valid and do nothing
                            } else {
                                WebResourceResponse("", "", "".byteInputStream())
                            }
                        }

                        override fun onPageFinished(view: WebView, url: String) {
                            super.onPageFinished(view, url)
                            LanviTecLog.v("cache: onPageFinished: $url")

                            //complete on main resource load
                            if (emitter.isDisposed.not() && url == campaignUrl) {
                                emitter.onComplete()
                            }
                        }

                        override fun onPageStarted(
                            view: WebView,
                            url: String,
                            favicon: Bitmap?
                        ) {
                            super.onPageStarted(view, url, favicon)
                            LanviTecLog.v("cache: onPageStarted $url")
                        }

                        // Overload used from API 23; the first reported error ends the stream, and
                        // later callbacks see a disposed emitter and are ignored.
                        @TargetApi(Build.VERSION_CODES.M)
                        override fun onReceivedError(
                            view: WebView,
                            request: WebResourceRequest,
                            error: WebResourceError
                        ) {
                            super.onReceivedError(view, request, error)
                            LanviTecLog.v("cache: onPageErrorReceived ${error.description}")

                            if (emitter.isDisposed.not()) {
                                emitter.onError(CacheException(error.errorCode))
                            }
                        }

                        // Older overload with the same handling, built from the raw error code.
                        @Suppress("DEPRECATION")
                        override fun onReceivedError(
                            view: WebView,
                            errorCode: Int,
                            description: String,
                            failingUrl: String
                        ) {
                            super.onReceivedError(view, errorCode, description, failingUrl)
                            LanviTecLog.v("cache: onPageErrorReceived $description")

                            if (emitter.isDisposed.not()) {
                                emitter.onError(CacheException(errorCode))
                            }
                        }
                    }

                    // Runs when the subscriber disposes, including after a timeout on another
                    // thread, so post moves the work onto the view's thread. Swapping in a plain
                    // client stops old callbacks from reaching this emitter.
                    emitter.setCancellable {
                        post {
                            stopLoading()
                            webViewClient = WebViewClient()
                        }
                    }

                    LanviTecLog.v("cache: load started url: $campaignUrl")
                    // Loading is asynchronous; the client's callbacks produce every later
                    // emission.
                    loadUrl(campaignUrl)
                }
            } catch (ex: Exception) {
                // Reports a missing webView or any setup failure as a stream error instead of
                // throwing.
                emitter.onError(ex)
            }
        }
            .serialize()
            .subscribeOn(AndroidSchedulers.mainThread())
    }
}
