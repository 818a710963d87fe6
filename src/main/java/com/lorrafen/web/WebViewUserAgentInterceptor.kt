/*
 * Overwrites the User-Agent header of each OkHttp request with the WebView default user agent,
 * read once at construction; the http.agent system property is emitted first and kept if the
 * WebView lookup fails.
 */
package com.lorrafen.web

import android.content.Context
import android.webkit.WebSettings

import com.lorrafen.web.log.WebLog

import io.reactivex.Observable

import okhttp3.Interceptor
import okhttp3.Response

internal class WebViewUserAgentInterceptor(
    context: Context
) : Interceptor {

    private lateinit var userAgent: String

    init {
        // No scheduler is applied, so both emissions run synchronously here and the field is set
        // before construction ends.
        getWebViewUserAgent(context)
            .doOnNext { userAgent = it }
            .subscribe()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        return with(chain.request().newBuilder()) {
            header("User-Agent", userAgent)
            chain.proceed(build())
        }
    }

    /**
     * Gets webview user agent.
     *
     * @param context the context
     * @return the webview user agent
     */
    fun getWebViewUserAgent(context: Context): Observable<String> =
        Observable
            .fromCallable { WebSettings.getDefaultUserAgent(context) }
            .onErrorReturnItem(System.getProperty("http.agent") ?: "")
            .startWith(System.getProperty("http.agent") ?: "")
            .doOnError { WebLog.e("Error on getting WebViewUserAgent", it) }
            .onErrorReturnItem("")

}
