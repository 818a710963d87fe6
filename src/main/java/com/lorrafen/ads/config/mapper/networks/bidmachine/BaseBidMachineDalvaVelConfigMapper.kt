/*
 * Builds one ad type's BidMachine DalvaVel config. It pairs an enabled flag taken from the network
 * declaration with an auction config produced by parseAuctionConfig. Subclasses only fix the ad
 * type through the constructor.
 */
package com.lorrafen.ads.config.mapper.networks.bidmachine

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.mapper.isAdNetworkDeclared
import com.lorrafen.ads.config.mapper.networks.BaseNetworkDalvaVelConfigMapper
import com.lorrafen.ads.networks.bidmachine.dalvavel.config.BidMachineDalvaVelConfig
import com.lorrafen.ads.networks.bidmachine.dalvavel.config.BidMachineDalvaVelConfigImpl

abstract class BaseBidMachineDalvaVelConfigMapper(private val adType: AdType) : BaseNetworkDalvaVelConfigMapper() {

    fun map(dto: AdsConfigDto?): BidMachineDalvaVelConfig {
        val isEnabled = isEnabled(dto)
        // Null when any level of the path is missing; the null is passed on to parseAuctionConfig
        // as is.
        val dalvaVelConfig = dto?.networksConfig?.bidMachineConfig?.dalvaVelConfig
        // The auction config is parsed whether or not the flag is set, using the dto, the DalvaVel
        // block and this mapper's ad type.
        val auctionConfig = parseAuctionConfig(dto, dalvaVelConfig, adType)

        return BidMachineDalvaVelConfigImpl(
            isEnabled = isEnabled,
            auctionConfig = auctionConfig
        )
    }

    /**
     * Enabled only when BidMachine is declared as the DALVAVEL network for this adType. dto may be
     * null here.
     */
    private fun isEnabled(dto: AdsConfigDto?): Boolean {
        return dto.isAdNetworkDeclared(
            adType = adType,
            adProvider = AdProvider.DALVAVEL,
            adNetwork = AdNetwork.BIDMACHINE
        )
    }
}
