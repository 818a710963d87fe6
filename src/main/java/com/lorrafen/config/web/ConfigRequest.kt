/*
 * Sends one multipart form POST to the API host and wraps the result in a Single. On subscription,
 * exec builds the body from device info followed by the caller's params, then posts it
 * synchronously. A successful response with a body becomes a ConfigResponse holding the pp-rev and
 * t-rev headers (empty if absent) and the body text. Other responses become a
 * ConfigRequestException, and thrown errors go to onError.
 */
package com.lorrafen.config.web

import android.content.Context
import com.lorrafen.config.log.ConfigLog
import com.lorrafen.web.request.BaseRequest
import com.lorrafen.web.utils.DeviceInfoSerializer
import com.lorrafen.web.utils.HostUtils
import io.reactivex.Single
import okhttp3.MultipartBody
import okhttp3.OkHttpClient

internal class ConfigRequest(
    context: Context,
    client: OkHttpClient,
    private val deviceInfoSerializer: DeviceInfoSerializer
) : BaseRequest(
    client,
    url = HostUtils.getUrlApi(context)
) {

    fun exec(params: Map<String, String>): Single<ConfigResponse> = Single.create { emitter ->
        ConfigLog.d("Sending request ${params["action"]}")
        val requestBody = prepareRequestBody(params)
        val request = createPostRequest(requestBody)
        // execute blocks the subscribing thread, so the caller's scheduler decides where the
        // network call runs.
        client.newCall(request).runCatching {
            // use closes the response after the body has been read.
            execute().use { response ->
                if (response.isSuccessful && response.body != null) {
                    emitter.onSuccess(
                        ConfigResponse(
                            privacyPolicyVersion = response.header("pp-rev").orEmpty(),
                            termsVersion = response.header("t-rev").orEmpty(),
                            config = response.body!!.string()
                        )
                    )
                } else {
                    val ex = ConfigRequestException(
                        code = response.code,
                        message = response.message
                    )
                    emitter.onError(ex)
                }
            }
        }.onFailure { ex ->
            emitter.onError(ex)
        }
    }

    private fun prepareRequestBody(params: Map<String, String>): MultipartBody {
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        // Device fields are added first, and addFormDataPart appends, so a param with the same
        // name becomes a second part rather than replacing one.
        deviceInfoSerializer.serialize(builder)
        params.forEach { (key, value) ->
            builder.addFormDataPart(key, value)
        }
        return builder.build()
    }
}
