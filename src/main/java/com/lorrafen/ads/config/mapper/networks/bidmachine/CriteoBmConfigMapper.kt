/*
 * Builds the BidMachine Criteo config from an optional DTO. Each missing value becomes false or an
 * empty string, so a null DTO still gives a disabled config.
 */
package com.lorrafen.ads.config.mapper.networks.bidmachine

import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.mapper.validateBoolean
import com.lorrafen.ads.networks.bidmachine.config.CriteoBmConfig
import com.lorrafen.ads.networks.bidmachine.config.CriteoBmConfigImpl

class CriteoBmConfigMapper {

    fun map(dto: AdsConfigDto?): CriteoBmConfig {
        val criteoBmDto = dto?.networksConfig?.bidMachineConfig?.criteoConfig

        val isEnabled = criteoBmDto?.isEnabled.validateBoolean(false)
        val publisherId = criteoBmDto?.publisherId.orEmpty()

        val bannerId = criteoBmDto?.bannerAdUnitId.orEmpty()
        val interStaticPortId = criteoBmDto?.interStaticPortAdUnitId.orEmpty()
        val interStaticLandId = criteoBmDto?.interStaticLandAdUnitId.orEmpty()
        // One non-empty id is enough; for example, a banner id alone passes even if both
        // interstitial ids are empty.
        val isAdUnitDeclared = listOf(bannerId, interStaticPortId, interStaticLandId).any { it.isNotEmpty() }

        // Enabling needs the remote flag, a publisher id and a declared ad unit. All ids are
        // passed through even when the result is disabled.
        return CriteoBmConfigImpl(
            isEnabled = isEnabled && publisherId.isNotEmpty() && isAdUnitDeclared,
            publisherId = publisherId,
            bannerAdUnit = bannerId,
            interStaticPortAdUnit = interStaticPortId,
            interStaticLandAdUnit = interStaticLandId
        )
    }
}
