/*
 * Combines the two Smaato banner configs, pre-bid and DalvaVel, which are built separately from
 * the same dto by their own mappers. The constructor defaults create the concrete mappers, and
 * callers can pass other instances instead.
 */
package com.lorrafen.ads.config.mapper.networks.smaato

import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.networks.smaato.config.SmaatoConfig
import com.lorrafen.ads.networks.smaato.config.SmaatoConfigImpl

class SmaatoConfigMapper(
    private val preBidBannerMapper: SmaatoPreBidBannerConfigMapper = SmaatoPreBidBannerConfigMapper(),
    private val dalvaVelConfigMapper: SmaatoDalvaVelBannerConfigMapper = SmaatoDalvaVelBannerConfigMapper()
) {
    fun map(dto: AdsConfigDto?): SmaatoConfig {
        return SmaatoConfigImpl(
            preBidBannerConfig = preBidBannerMapper.map(dto),
            dalvaVelBannerConfig = dalvaVelConfigMapper.map(dto)
        )
    }

}
