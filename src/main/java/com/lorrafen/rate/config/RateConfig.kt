package com.lorrafen.rate.config

/**
 * When the rate dialog is shown: from the [start]th call, every [interval] calls, at most [limit]
 * times.
 */
internal interface RateConfig {
    val isEnabled: Boolean
    val start: Int
    val interval: Int
    val limit: Int
    val version: Int
}

/**
 * The texts of the rate dialog.
 */
internal interface RateDataConfig {
    val title: String
    val message: String
    val ok: String
    val cancel: String
}

/**
 * The config before any has arrived: disabled.
 */
internal class NullRateConfig : RateConfig {
    override val isEnabled: Boolean = false
    override val start: Int = 0
    override val interval: Int = 0
    override val limit: Int = 0
    override val version: Int = 0

    override fun toString(): String = "NullRateConfig"
}

internal data class RateConfigImpl(
    override val isEnabled: Boolean,
    override val start: Int,
    override val interval: Int,
    override val limit: Int,
    override val version: Int,
    override val title: String,
    override val message: String,
    override val ok: String,
    override val cancel: String
) : RateConfig, RateDataConfig
