/*
 * Fetches the server event list for this device with one blocking HTTP GET wrapped in a Single.
 */
package com.lorrafen.analytics.serverevents.web

import com.lorrafen.web.utils.HostUtils
import com.lorrafen.analytics.serverevents.web.dto.ServerEventsDto
import com.lorrafen.web.utils.DeviceInfo
import com.google.gson.Gson
import io.reactivex.Single
import okhttp3.CacheControl
import okhttp3.OkHttpClient
import okhttp3.Request

internal class ServerEventRequest(
    private val client: OkHttpClient,
    private val deviceInfo: DeviceInfo,
    private val gson: Gson = Gson()
) {

    fun exec(): Single<ServerEventsDto> = Single
        .create { emitter ->
            val advertisingId = deviceInfo.advertisingId
            // Without an advertising id, the request is never sent and the Single fails.
            if (advertisingId == null) {
                emitter.onError(RuntimeException("Can't load server events: advertisingId is null"))
            } else {
                // The headers carry the advertising id, bundle id and platform, and FORCE_NETWORK
                // skips any cached response.
                val request = Request.Builder()
                    .url(HostUtils.withServer("https://api.example") + "/events?revision=1")
                    .addHeader("X-Easy-advertising-id", advertisingId)
                    .addHeader("X-Easy-bundle-id", deviceInfo.bundleId)
                    .addHeader("X-Easy-platform", "android")
                    .cacheControl(CacheControl.FORCE_NETWORK)
                    .get()
                    .build()

                // execute blocks the subscribing thread until the server answers.
                val response = client.newCall(request)
                    .execute()

                // An empty or unparsable body, or one that Gson reads as null, becomes a DTO with
                // no events instead of an error.
                val result = runCatching {
                    response.use {
                        val text =
                            it.body?.string() ?: ""
                        gson.fromJson(text, ServerEventsDto::class.java)
                    }
                }.getOrNull() ?: ServerEventsDto(events = emptyList())

                emitter.onSuccess(result)
            }
        }
}
