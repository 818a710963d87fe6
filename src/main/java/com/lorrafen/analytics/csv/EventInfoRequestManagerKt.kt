/*
 * Defines the event-info host, recomputed on every read, and the ETag request and response header
 * names.
 */
package com.lorrafen.analytics.csv

import com.lorrafen.web.utils.HostUtils

internal val HOST_URL: String
    get() = HostUtils.withServer("https://analytics-events.example")
internal const val REQUEST_HEADER_ETAG = "If-None-Match"
internal const val RESPONSE_HEADER_ETAG = "ETag"
