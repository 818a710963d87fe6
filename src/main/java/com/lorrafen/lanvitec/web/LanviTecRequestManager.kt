/*
 * Sends a request to a URL once connectivity is confirmed. It uses a client copied from the
 * connection manager's client, with a user-agent interceptor added and redirects disabled, so
 * redirect responses reach the caller unchanged. Work runs on the IO scheduler, errors are logged,
 * and failed attempts are retried under RetryWithRule.
 */
package com.lorrafen.lanvitec.web

import android.content.Context
import com.lorrafen.lanvitec.log.LanviTecLog
import com.lorrafen.rx.RetryWithRule
import com.lorrafen.web.BaseRequestManager
import com.lorrafen.web.ConnectionManager
import com.lorrafen.web.WebViewUserAgentInterceptor
import com.lorrafen.web.request.SimpleRequest
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.Response

internal class LanviTecRequestManager(
    context: Context,
    connectionManager: ConnectionManager
) : BaseRequestManager(context, connectionManager) {

    /**
     * Built on the first sendRequest call and reused afterwards.
     */
    private val httpClient: OkHttpClient by lazy {
        connectionManager.client.newBuilder()
            .addInterceptor(WebViewUserAgentInterceptor(context))
            .followSslRedirects(false)
            .followRedirects(false)
            .build()
    }

    /**
     * retryWhen resubscribes from isConnected, so connectivity is checked again before each retry.
     */
    fun sendRequest(url: String): Single<Response> = isConnected
        .subscribeOn(Schedulers.io())
        .flatMap { SimpleRequest(httpClient, url).exec() }
        .doOnError { LanviTecLog.e("CallbackRequest: error") }
        .retryWhen(object : RetryWithRule() {
            // Only logs the delay in seconds before the retry runs.
            override fun willScheduleRetry(seconds: Int) {
                LanviTecLog.d("CallbackRequest: Retry in $seconds(s)")
            }
        })
}
