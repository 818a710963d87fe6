/*
 * Holds the endpoints, JSON media type and header names that the event sender uses to build its
 * HTTP requests.
 */
package ets

import okhttp3.MediaType.Companion.toMediaTypeOrNull

internal object EtsConstants {

    private const val HOST = "https://ets.tracking.example"

    const val SINGLE_URL = "$HOST/track"
    const val PACK_URL = "$HOST/pack"

    val JSON_MEDIA_TYPE = "application/json; charset=utf-8".toMediaTypeOrNull()

    object Header {
        const val APPID = "x-easy-appid"
        const val ADID = "x-easy-adid"
    }

}
