/*
 * Fetches an app's CSV event-info config over HTTP as a Single, sending the saved ETag so the
 * server may answer 304. On success the response's ETag replaces the saved one before the body, or
 * an empty string, is emitted; other statuses become errors carrying the body text.
 */
package com.lorrafen.analytics.csv

import android.content.Context
import com.lorrafen.extensions.isNotNullOrEmpty
import com.lorrafen.web.BaseRequestManager
import com.lorrafen.web.ConnectionManager
import io.reactivex.Single
import okhttp3.OkHttpClient
import okhttp3.Request
import java.net.HttpURLConnection

internal class EventInfoRequestManager(
    context: Context,
    connectionManager: ConnectionManager,
    private val appVersion: String,
    private val settings: EventInfoSettings
) : BaseRequestManager(context, connectionManager) {

    /**
     * The blocking call runs on whatever thread subscribes; an empty id errors before any request
     * is built.
     */
    fun makeRequest(easyAppId: String): Single<String> = Single.create { emitter ->
        if (easyAppId.isEmpty()) {
            emitter.onError(Throwable("EasyAppId is missing"))
            return@create
        }

        val client: OkHttpClient = connectionManager.client
        val request = Request.Builder().apply {
            url(getEndpoint(easyAppId))
            val eTag = settings.eventInfoConfigETag
            if (eTag.isNotNullOrEmpty()) {
                header(REQUEST_HEADER_ETAG, eTag)
            }
        }.build()

        val response = client.newCall(request).execute()
        when {
            response.isSuccessful -> {
                response.header(RESPONSE_HEADER_ETAG)?.let {
                    settings.eventInfoConfigETag = it
                }
                emitter.onSuccess(response.body?.string().orEmpty())
            }
            // A 304 is emitted as an error with the message "not changed", so subscribers can tell
            // it apart only by that message.
            response.code == HttpURLConnection.HTTP_NOT_MODIFIED -> {
                emitter.onError(Throwable("not changed"))
            }
            else -> {
                emitter.onError(Throwable(response.body?.string()))
            }
        }
    }

    private fun getEndpoint(easyAppId: String): String {
        // For id "abc" and appVersion "2.3" this yields "<HOST_URL>/abc/2.3/config.csv".
        return "$HOST_URL/$easyAppId/$appVersion/config.csv"
    }
}
