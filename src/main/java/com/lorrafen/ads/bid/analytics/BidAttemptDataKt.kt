/*
 * Default attempt duration the builder keeps until an end timestamp is set.
 */
package com.lorrafen.ads.bid.analytics

internal const val DEFAULT_ATTEMPT_DURATION_MILLIS: Long = 0
