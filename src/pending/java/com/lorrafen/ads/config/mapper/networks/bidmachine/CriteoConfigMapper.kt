/*
 * Reads the Criteo section nested under the BidMachine network config into a CriteoConfig. Missing
 * strings become empty strings, and Criteo is enabled only when its setup is usable.
 */
package com.lorrafen.ads.config.mapper.networks.bidmachine

import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.mapper.validateBoolean
import com.lorrafen.ads.networks.bidmachine.config.CriteoConfig
import com.lorrafen.ads.networks.bidmachine.config.CriteoConfigImpl

class CriteoConfigMapper {

    fun map(configDto: AdsConfigDto?): CriteoConfig {
        val dto = configDto?.networksConfig?.bidMachineConfig?.criteoConfig

        // validateBoolean receives false here, whereas the mediator mappers pass true.
        val isEnabled = dto?.isEnabled.validateBoolean(false)
        val publisherId = dto?.publisherId.orEmpty()
        val bannerAdUnitId = dto?.bannerAdUnitId.orEmpty()
        val interStaticPortAdUnitId = dto?.interStaticPortAdUnitId.orEmpty()
        val interStaticLandAdUnitId = dto?.interStaticLandAdUnitId.orEmpty()

        val hasAtLeastOneUnitId = bannerAdUnitId.isNotEmpty() ||
                interStaticPortAdUnitId.isNotEmpty() ||
                interStaticLandAdUnitId.isNotEmpty()

        // For example, an enabled flag of true with publisherId "p1" and all three ad unit ids
        // empty gives isEnabled false, while the empty ids are still copied through unchanged.
        return CriteoConfigImpl(
            isEnabled = isEnabled && publisherId.isNotEmpty() && hasAtLeastOneUnitId,
            publisherId = publisherId,
            bannerAdUnitId = bannerAdUnitId,
            interStaticPortAdUnitId = interStaticPortAdUnitId,
            interStaticLandAdUnitId = interStaticLandAdUnitId
        )
    }

}
