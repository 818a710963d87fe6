/*
 * Base class for handlers that receive each AdsConfig, with helpers that turn flags and network
 * settings into short text.
 */
package com.lorrafen.ads.config

import com.lorrafen.ads.networks.config.AdNetworkDalvaVelConfig

abstract class ConfigInterpreter {

    abstract fun interpret(config: AdsConfig)

    protected fun Boolean.toEnabledString(): String = if (this) "enabled" else "disabled"

    /**
     * A disabled network gives only "disabled". An enabled one adds its auction step and priority,
     * for example "enabled, step=0.5, priority=2".
     */
    protected fun AdNetworkDalvaVelConfig.toSimpleString(): String {
        with(this) {
            return if (isEnabled) {
                "${isEnabled.toEnabledString()}, step=${auctionConfig.step}, priority=${auctionConfig.priority}"
            } else {
                isEnabled.toEnabledString()
            }
        }
    }
}
