/*
 * Holds the on/off switch for server events, and empty() yields a disabled config.
 */
package com.lorrafen.analytics.serverevents.config

data class ServerEventsConfig(
    val isEnabled: Boolean
) {
    companion object {
        fun empty(): ServerEventsConfig {
            return ServerEventsConfig(false)
        }
    }
}
