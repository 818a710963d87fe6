/*
 * Rewarded mediation is on only when the DTO rewarded mediator flag, read with true as fallback,
 * and the MoPub rewarded mediator config are both enabled.
 */
package com.lorrafen.ads.config.mapper.controller.mediator

import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.mapper.validateBoolean
import com.lorrafen.ads.networks.mopub.config.MoPubConfig

class RewardedMediatorConfigMapper : BaseMediatorConfigMapper() {

    override fun isEnabled(dto: AdsConfigDto?, moPubConfig: MoPubConfig): Boolean =
        dto?.rewardedConfig?.mediatorConfig?.isEnabled.validateBoolean(true) &&
                moPubConfig.rewardedMediatorConfig.isEnabled
}
