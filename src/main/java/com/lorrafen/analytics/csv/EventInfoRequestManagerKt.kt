package com.lorrafen.analytics.csv

private const val HOST_URL = "https://analytics-events.example"
/**
 * Conditional-request header that carries the ETag from earlier responses.
 */
internal const val REQUEST_HEADER_ETAG = "If-None-Match"
internal const val RESPONSE_HEADER_ETAG = "ETag"
