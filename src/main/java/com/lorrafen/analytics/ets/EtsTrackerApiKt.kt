/*
 * ETS version identifiers, as a display name and an integer code.
 */
package com.lorrafen.analytics.ets

internal const val ETS_VERSION_NAME = "1.2.0"
internal const val ETS_VERSION_CODE = 3
