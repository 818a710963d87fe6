package com.lorrafen.web.request

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

/**
 * A request to one url through the shared client.
 */
abstract class BaseRequest(val client: OkHttpClient, val url: String) {

    protected fun createGetRequest(): Request = Request.Builder().url(url).get().build()

    protected fun createPostRequest(body: RequestBody): Request = Request.Builder().url(url).post(body).build()
}
