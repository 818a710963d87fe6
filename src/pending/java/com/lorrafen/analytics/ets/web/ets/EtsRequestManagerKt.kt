/*
 * Defines the ETS header names, the production and test hosts chosen by debug mode, and the JSON
 * media type for request bodies.
 */
package com.lorrafen.analytics.ets.web.ets

import okhttp3.MediaType

internal const val HEADER_APP_ID = "x-easy-appid"
internal const val HEADER_AD_ID = "x-easy-adid"
internal const val HOST_URL_PROD = "https://ets.lorrafen.com"
internal const val HOST_URL_TEST = "https://ets-test.lorrafen.com"

internal val MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8")
