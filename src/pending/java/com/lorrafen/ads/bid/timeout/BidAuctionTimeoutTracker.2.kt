package com.lorrafen.ads.bid.timeout

/**
 * Delta in milliseconds used when tracking bid auction timeouts.
 */
private const val TIMEOUT_DELTA_MILLIS = 500L
