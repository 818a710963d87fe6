/*
 * Names the event-lifetime default and the batch count and time minimums and defaults, private to
 * this file.
 */
package com.lorrafen.analytics.ets.config

private const val DEFAULT_EVENT_LIFETIME_DAYS = 20

private const val MIN_BATCH_THRESHOLD_COUNT = 25
private const val DEFAULT_BATCH_THRESHOLD_COUNT = 50

private const val MIN_BATCH_TIME_THRESHOLD_SECONDS = 30L
private const val DEFAULT_BATCH_TIME_THRESHOLD_SECONDS = 60L
