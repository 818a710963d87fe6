package com.lorrafen.ads.mediator.config

/**
 * Mediator config for a single ad type.
 */
interface AdTypeMediatorConfig {
    /**
     * Whether mediation is on for this ad type; each provider is handed its own instance.
     */
    val isEnabled: Boolean
}
