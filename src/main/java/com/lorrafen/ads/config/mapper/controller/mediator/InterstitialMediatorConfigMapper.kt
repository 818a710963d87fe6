/*
 * Interstitial mediation is on only when the DTO interstitial mediator flag, read with true as
 * fallback, and the MoPub interstitial mediator config are both enabled.
 */
package com.lorrafen.ads.config.mapper.controller.mediator

import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.mapper.validateBoolean
import com.lorrafen.ads.networks.mopub.config.MoPubConfig

class InterstitialMediatorConfigMapper : BaseMediatorConfigMapper() {

    override fun isEnabled(dto: AdsConfigDto?, moPubConfig: MoPubConfig): Boolean =
        dto?.interstitialConfig?.mediatorConfig?.isEnabled.validateBoolean(true) &&
                moPubConfig.interMediatorConfig.isEnabled
}
