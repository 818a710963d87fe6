/*
 * Holds one event: its name, Bundle parameters, timestamp and immediate-send flag.
 */
package com.lorrafen.analytics.ets.domain

import android.os.Bundle
import com.lorrafen.PublicApi

@PublicApi
data class EtsEvent(
    val name: String,
    val params: Bundle,
    val timestamp: Long,
    val isImmediate: Boolean
)
