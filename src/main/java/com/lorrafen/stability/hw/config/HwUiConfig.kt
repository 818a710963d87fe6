/*
 * Exposes the acceleration flag, and empty() gives the builder default, with acceleration enabled.
 */
package com.lorrafen.stability.hw.config

internal const val DEFAULT_IS_ENABLED = true

internal interface HwUiConfig {

    val isAccelerationEnabled: Boolean

    companion object {
        fun empty(): HwUiConfig {
            return HwUiConfigImpl.Builder().build()
        }
    }
}
