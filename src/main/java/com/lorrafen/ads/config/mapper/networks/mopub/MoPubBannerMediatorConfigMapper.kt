/*
 * Reads the banner ad unit id from the MoPub mediator section; any null link becomes an empty id,
 * which yields a disabled config.
 */
package com.lorrafen.ads.config.mapper.networks.mopub

import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.networks.mopub.mediator.config.MoPubMediatorConfig

class MoPubBannerMediatorConfigMapper : MoPubMediatorConfigMapper() {

    override fun map(dto: AdsConfigDto?): MoPubMediatorConfig {
        return map(dto?.networksConfig?.moPubConfig?.mediatorConfig?.bannerAdUnitId.orEmpty())
    }
}
