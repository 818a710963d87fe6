/*
 * Shared path for the mediator mappers: map asks the subclass whether mediation is enabled and
 * wraps the answer in MediatorConfigImpl. Subclasses decide only that flag, from the DTO and the
 * MoPub config.
 */
package com.lorrafen.ads.config.mapper.controller.mediator

import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.mediator.config.MediatorConfig
import com.lorrafen.ads.mediator.config.MediatorConfigImpl
import com.lorrafen.ads.networks.mopub.config.MoPubConfig

abstract class BaseMediatorConfigMapper {

    fun map(dto: AdsConfigDto?, moPubConfig: MoPubConfig): MediatorConfig {
        val enabled = isEnabled(dto, moPubConfig)
        return MediatorConfigImpl(enabled)
    }

    protected abstract fun isEnabled(dto: AdsConfigDto?, moPubConfig: MoPubConfig): Boolean

}
