/*
 * Banner mediation is on only when the DTO banner mediator flag, read with true as fallback, and
 * the MoPub banner mediator config are both enabled.
 */
package com.lorrafen.ads.config.mapper.controller.mediator

import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.mapper.validateBoolean
import com.lorrafen.ads.networks.mopub.config.MoPubConfig

class BannerMediatorConfigMapper : BaseMediatorConfigMapper() {

    override fun isEnabled(dto: AdsConfigDto?, moPubConfig: MoPubConfig): Boolean =
        dto?.bannerConfig?.mediatorConfig?.isEnabled.validateBoolean(true) &&
                moPubConfig.bannerMediatorConfig.isEnabled
}
