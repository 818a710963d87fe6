/*
 * Endpoint, header and media type constants for the web client. The URLs are getters, so every
 * read calls HostUtils.withServer again.
 */
package com.lorrafen.analytics.ets.web.ets

import com.lorrafen.web.utils.HostUtils
import okhttp3.MediaType.Companion.toMediaTypeOrNull

private val HOST_URL: String
    get() = HostUtils.withServer("https://ets.analytics.example")

internal const val HEADER_AD_ID = "x-easy-adid"

internal const val HEADER_APP_ID = "x-easy-appid"

internal val BATCH_EVENT_URL: String
    get() = "$HOST_URL/pack"

internal val SINGLE_EVENT_URL: String
    get() = "$HOST_URL/track"

internal val MEDIA_TYPE_JSON = "application/json; charset=utf-8".toMediaTypeOrNull()
