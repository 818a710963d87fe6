/*
 * Initial backoff factor, restored whenever the availability timer is reset.
 */
@file:JvmName("EtsConnectionManagerKt")

package com.lorrafen.analytics.ets.web

internal const val DEFAULT_RETRY_MULTIPLIER = 1
