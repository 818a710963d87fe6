/*
 * Builds one ad type's BidMachine pre-bid config. The config carries only an enabled flag, taken
 * from whether BidMachine is declared as the pre-bid network for the constructor's ad type.
 */
package com.lorrafen.ads.config.mapper.networks.bidmachine

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.mapper.isAdNetworkDeclared
import com.lorrafen.ads.networks.bidmachine.prebid.config.BidMachinePreBidConfig
import com.lorrafen.ads.networks.bidmachine.prebid.config.BidMachinePreBidConfigImpl

abstract class BaseBidMachinePreBidConfigMapper(private val adType: AdType) {

    /**
     * Unlike the Amazon pre-bid mapper, no slot identifier is read; the flag depends only on the
     * declaration.
     */
    fun map(dto: AdsConfigDto?): BidMachinePreBidConfig {
        return BidMachinePreBidConfigImpl(
            isEnabled = isEnabled(dto)
        )
    }

    private fun isEnabled(dto: AdsConfigDto?): Boolean {
        return dto.isAdNetworkDeclared(
            adType = adType,
            adProvider = AdProvider.PREBID,
            adNetwork = AdNetwork.BIDMACHINE
        )
    }
}
