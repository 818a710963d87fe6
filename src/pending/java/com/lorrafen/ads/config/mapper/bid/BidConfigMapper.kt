/*
 * Builds the top-level bid config. The mode comes from the DTO's top-level pre-bid section and is
 * checked by validateSelector against the values 1 and 2, with 1 as the default. The per-ad-type
 * auction settings come from the injected PreBidConfigMapper, which receives the same DTO and
 * network configs.
 */
package com.lorrafen.ads.config.mapper.bid

import com.lorrafen.ads.bid.config.BidConfig
import com.lorrafen.ads.bid.config.BidConfigImpl
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.mapper.validateSelector
import com.lorrafen.ads.networks.amazon.config.AmazonConfig
import com.lorrafen.ads.networks.bidmachine.config.BidMachineConfig
import com.lorrafen.ads.networks.facebook.config.FacebookConfig

private const val DEFAULT_MODE = 1

/**
 * The default PreBidConfigMapper can be replaced through the constructor, for example with one
 * built from differently configured auction mappers.
 */
class BidConfigMapper(
    private val preBidConfigMapper: PreBidConfigMapper = PreBidConfigMapper(),
) {
    fun map(
        dto: AdsConfigDto?,
        amazonConfig: AmazonConfig,
        bidMachineConfig: BidMachineConfig,
        facebookConfig: FacebookConfig,
    ): BidConfig {
        return BidConfigImpl(
            mode = dto?.preBidConfig?.mode.validateSelector(
                values = arrayOf(1, 2),
                default = DEFAULT_MODE
            ),
            preBid = preBidConfigMapper.map(
                dto = dto,
                amazonConfig = amazonConfig,
                bidMachineConfig = bidMachineConfig,
                facebookConfig = facebookConfig,
            )
        )
    }
}
