/*
 * Subclasses pull one ad unit id from the dto and pass it to the protected map, which enables the
 * mediator config only when that id is non-empty.
 */
package com.lorrafen.ads.config.mapper.networks.mopub

import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.networks.mopub.mediator.config.MoPubMediatorConfig
import com.lorrafen.ads.networks.mopub.mediator.config.MoPubMediatorConfigImpl

abstract class MoPubMediatorConfigMapper {
    abstract fun map(dto: AdsConfigDto?): MoPubMediatorConfig

    protected fun map(adUnitId: String): MoPubMediatorConfig {
        return MoPubMediatorConfigImpl(
            isEnabled = adUnitId.isNotEmpty(),
            adUnitId = adUnitId
        )
    }
}
