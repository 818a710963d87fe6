/*
 * JSON key names that the serializer writes into every event object.
 */
package com.lorrafen.analytics.ets.web.ets

internal const val KEY_NAME = "tname"

internal const val KEY_TIME = "ttime"

internal const val KEY_PAYLOAD = "payload"
