/*
 * Native mediation follows the MoPub native mediator config alone, and the DTO argument is
 * ignored.
 */
package com.lorrafen.ads.config.mapper.controller.mediator

import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.networks.mopub.config.MoPubConfig

class NativeMediatorConfigMapper : BaseMediatorConfigMapper() {

    override fun isEnabled(dto: AdsConfigDto?, moPubConfig: MoPubConfig): Boolean =
        moPubConfig.nativeMediatorConfig.isEnabled
}
