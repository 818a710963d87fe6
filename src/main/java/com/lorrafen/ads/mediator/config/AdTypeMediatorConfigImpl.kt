package com.lorrafen.ads.mediator.config

/**
 * Implementation of [AdTypeMediatorConfig].
 */
data class AdTypeMediatorConfigImpl(override val isEnabled: Boolean) :
    AdTypeMediatorConfig
