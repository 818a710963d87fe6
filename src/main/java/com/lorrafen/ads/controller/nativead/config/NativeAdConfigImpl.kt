/*
 * Data-class form of the native ad settings, which gives value equality and copy; hasPlacement
 * comes from the interface default.
 */
package com.lorrafen.ads.controller.nativead.config

import com.lorrafen.ads.mediator.config.MediatorConfig

data class NativeAdConfigImpl(

    override val isEnabled: Boolean,

    override val retryStrategy: List<Long>,

    override val placements: Set<String>,

    override val mediatorConfig: MediatorConfig

) : NativeAdConfig
