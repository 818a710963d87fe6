package com.lorrafen.web.request

import android.content.Context

import com.lorrafen.web.log.WebLog
import com.lorrafen.web.utils.DeviceInfoSerializer
import com.lorrafen.web.utils.HostUtils

import io.reactivex.Single

import okhttp3.MultipartBody
import okhttp3.OkHttpClient

/**
 * Sends base http post request to server.
 */
internal class StringRequest(
    context: Context,
    client: OkHttpClient,
    private val deviceInfoSerializer: DeviceInfoSerializer
) : BaseRequest(client, HostUtils.getUrlApi(context)) {

    /**
     * Execute request
     *
     * @param params request arguments
     * @return A String representation of the server response.
     */
    fun exec(params: Map<String, String>): Single<String> = Single.create { emitter ->
        WebLog.d("Sending request ${params["action"]}")

        client.newCall(prepareRequestBody(params)
            .let(::createPostRequest))
            .runCatching {
                execute().use {
                    // A non-2xx status or a missing body becomes an error, never a success.
                    if (it.isSuccessful && it.body != null) {
                        // The body is read fully here, before use closes the response.
                        emitter.onSuccess(it.body!!.string())
                    } else {
                        emitter.onError(Throwable(toString()))
                    }
                }
            }.onFailure {
                emitter.onError(it)
            }
    }

    /**
     * Inflate request arguments to valid format.
     *
     * @param params request arguments
     * @return RequestBody
     */
    private fun prepareRequestBody(params: Map<String, String>): MultipartBody =
        MultipartBody.Builder().run {
            // FORM sends the body as multipart/form-data.
            setType(MultipartBody.FORM)

            // Device info parts come before params. addFormDataPart appends, so a param with the
            // same name is sent as a second part.
            deviceInfoSerializer.serialize(this)
            params.forEach { param -> addFormDataPart(param.key, param.value) }

            return build()
        }
}
