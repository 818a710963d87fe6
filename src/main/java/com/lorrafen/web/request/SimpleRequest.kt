/*
 * Wraps a blocking OkHttp GET of the given url in a Single that emits the response or the call's
 * error.
 */
package com.lorrafen.web.request

import com.lorrafen.web.log.WebLog

import io.reactivex.Single

import okhttp3.OkHttpClient
import okhttp3.Response

/**
 * Sends base http get request to server.
 */
internal class SimpleRequest(client: OkHttpClient, url: String) : BaseRequest(client, url) {

    /**
     * Execute request
     *
     * @return Response
     */
    fun exec(): Single<Response> = Single.create { emitter ->
        WebLog.d("Sending simple request $url")

        // The call runs on whichever thread subscribes, since execute blocks until the response
        // arrives.
        client.newCall(createGetRequest())
            .runCatching {
                execute().use {
                    emitter.onSuccess(it)
                }
            }.onFailure {
                emitter.onError(it)
            }
    }
}
