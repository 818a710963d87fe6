/*
 * Declares a module-internal enum whose two constants keep lowercase names.
 */
package com.lorrafen.config.analytics

internal enum class ConfigEvent {
    ad_config_loaded,
    ad_lanvitec_config_loaded
}
