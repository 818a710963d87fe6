/*
 * Sends analytics events over HTTP. Each request is turned into a JSON POST to the single or the
 * batch endpoint, with the app id and ad id headers added. The call runs synchronously on a copy
 * of the shared client with GzipRequestInterceptor added, and the HTTP status is turned into a
 * result code.
 */
package com.lorrafen.analytics.ets.web.ets

import com.lorrafen.analytics.ets.domain.EtsProcessResult
import com.lorrafen.analytics.ets.log.EtsTrackerLog
import com.lorrafen.analytics.ets.web.WebClient
import com.lorrafen.analytics.ets.web.WebRequest
import com.lorrafen.web.ConnectionManager
import com.lorrafen.web.GzipRequestInterceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * Represents simple web client. Works almost like [ConnectionManager],
 * but with predefined url.
 */
internal class EtsWebClient(
    private val appId: String,
    connectionManager: ConnectionManager,
    private val eventDboSerializer: EtsEventDboSerializer = EtsEventDboSerializer()
) : WebClient {

    /**
     * The copy is built on first use, so the connection manager's client is read only then. It
     * keeps that client's settings and adds the interceptor.
     */
    private val client: OkHttpClient by lazy {
        connectionManager.client
            .newBuilder()
            .addInterceptor(GzipRequestInterceptor())
            .build()
    }

    @EtsProcessResult
    override fun sendRequest(request: WebRequest): Int {
        // The when has no else branch, so it covers both request kinds; adding a new kind makes
        // this code fail to compile until it is handled.
        val httpRequest = when (request) {

            is WebRequest.BatchEvent -> createBatchEventRequest(request)
            is WebRequest.SingleEvent -> createSingleEventRequest(request)
        }

        try {
            // execute() blocks the calling thread, and use() closes the response on every path,
            // including the early return.
            client.newCall(httpRequest).execute().use { response ->

                when {
                    isSuccess(response) -> return 0
                }
            }

        } catch (e: Exception) {
            EtsTrackerLog.v("Error on sendRequest: ${e.message}")
        }
        // This is reached for any status outside 200..499 and for any exception from the call. For
        // example, 503 returns 4 and 404 returns 0.
        return 4
    }

    private fun createSingleEventRequest(request: WebRequest.SingleEvent): Request =
        Request.Builder()
            .post(eventDboSerializer.serialize(request.event).toRequestBody(MEDIA_TYPE_JSON))
            .url(SINGLE_EVENT_URL)
            .header(HEADER_APP_ID, appId)
            .header(HEADER_AD_ID, request.adid)
            .build()

    private fun createBatchEventRequest(request: WebRequest.BatchEvent): Request =
        Request.Builder()
            .post(eventDboSerializer.serialize(request.events).toRequestBody(MEDIA_TYPE_JSON))
            .url(BATCH_EVENT_URL)
            .header(HEADER_APP_ID, appId)
            .header(HEADER_AD_ID, request.adid)
            .build()

    private fun isSuccess(response: Response): Boolean {
        // Ignore client errors
        return response.code in 200..499
    }

}
