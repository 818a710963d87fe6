/*
 * Holds the remotely supplied segment; empty() gives a config with no segment.
 */
package com.lorrafen.analytics.properties

data class PropertiesConfig(
    val segment: String?
) {
    companion object {
        fun empty() =
            PropertiesConfig(null)
    }
}
