package com.lorrafen.analytics.ets.web.ets

import okhttp3.MediaType.Companion.toMediaTypeOrNull

private const val HOST_URL = "https://ets.analytics.example"

internal const val HEADER_AD_ID = "x-easy-adid"

internal const val HEADER_APP_ID = "x-easy-appid"

/**
 * Both endpoints share HOST_URL; the batch endpoint gets a JSON array, the single endpoint one
 * object.
 */
internal const val BATCH_EVENT_URL = "$HOST_URL/pack"

internal const val SINGLE_EVENT_URL = "$HOST_URL/track"

internal val MEDIA_TYPE_JSON = "application/json; charset=utf-8".toMediaTypeOrNull()
