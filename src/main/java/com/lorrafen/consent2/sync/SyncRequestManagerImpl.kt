/*
 * Posts a JSON-encoded sync request to the consent host and turns the reply into a
 * SyncResponseDto, all wrapped in a Single. sendSyncRequest checks connectivity, builds the
 * request with three id headers and executes it blocking; the map step then parses a successful
 * body or fails on any other status code. The url and body are built fresh on each call.
 */
package com.lorrafen.consent2.sync

import android.content.Context
import com.lorrafen.consent2.sync.dto.SyncRequestDto
import com.lorrafen.consent2.sync.dto.SyncResponseDto
import com.lorrafen.consent2.utils.ConsentHostUtils
import com.lorrafen.web.ConnectionManagerApi
import com.google.gson.Gson
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * Sends consent sync requests to the server.
 */
internal class SyncRequestManagerImpl(
    private val context: Context,
    private val connectionManager: ConnectionManagerApi,
    private val gson: Gson
) : SyncRequestManager {
    override fun sendSyncRequest(
        instanceId: String,
        adid: String,
        easyAppId: String,
        dto: SyncRequestDto
    ): Single<SyncResponseDto> {
        // The trailing subscribeOn(Schedulers.io()) runs the blocking execute on an io thread
        // rather than the subscriber's.
        return Single.create<Response> { emitter ->
            runCatching {
                // A missing network, a malformed host url or an IO error from execute are all
                // caught by runCatching and passed to onError.
                if (connectionManager.isNetworkAvailable) {
                    connectionManager.client.newCall(
                        Request.Builder()
                            .header(HEADER_INSTANCE_ID, instanceId)
                            .header(HEADER_AD_ID, adid)
                            .header(HEADER_EASY_APP_ID, easyAppId)
                            .url(url)
                            .post(getRequestBody(dto))
                            .build()
                    ).execute()
                } else {
                    throw Exception("Network not available")
                }
            }.onSuccess {
                emitter.onSuccess(it)
            }.onFailure {
                emitter.onError(it)
            }
        }.map { response ->
            if (response.isSuccessful) {
                // A null body is read as an empty string before Gson parsing.
                val responseBody = response.body?.string().orEmpty()
                gson.fromJson(responseBody, SyncResponseDto::class.java)
            } else {
                // The response is closed before throwing so its connection is released; the error
                // text carries the HTTP code and message.
                response.close()
                throw Exception("Response{code=${response.code}, message=${response.message}}")
            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Recomputed on each access from the ConsentHostUtils host plus /api/v1/applies; toHttpUrl
     * throws if the result is not a valid URL.
     */
    private val url: HttpUrl
        get() = (ConsentHostUtils.getHostUrl(context) + "/api/v1/applies").toHttpUrl()

    private fun getRequestBody(dto: SyncRequestDto): RequestBody {
        return gson.toJson(dto, SyncRequestDto::class.java)
            .toRequestBody(CONTENT_TYPE_APPLICATION_JSON.toMediaTypeOrNull())
    }
}
