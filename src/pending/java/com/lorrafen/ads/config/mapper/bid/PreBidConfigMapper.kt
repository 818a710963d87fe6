/*
 * Builds the pre-bid config by running three BidAuctionConfigMapper instances, fixed to "banner",
 * "interstitial" and "rewarded", over the same DTO and network configs. Each one reads only its
 * own ad type's section, so their results do not depend on each other and the call order has no
 * effect. One PreBidConfigImpl holds the three results.
 */
package com.lorrafen.ads.config.mapper.bid

import com.lorrafen.ads.bid.config.PreBidConfig
import com.lorrafen.ads.bid.config.PreBidConfigImpl
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.networks.amazon.config.AmazonConfig
import com.lorrafen.ads.networks.bidmachine.config.BidMachineConfig
import com.lorrafen.ads.networks.facebook.config.FacebookConfig

/**
 * The ad type strings must match those checked in BidAuctionConfigMapper; a mapper built with any
 * other string yields a disabled config with a timeout of 0.
 */
class PreBidConfigMapper(
    private val bannerAuctionConfigMapper: BidAuctionConfigMapper = BidAuctionConfigMapper(
        adType = "banner"
    ),
    private val interAuctionConfigMapper: BidAuctionConfigMapper = BidAuctionConfigMapper(
        adType = "interstitial"
    ),
    private val rewardedAuctionConfigMapper: BidAuctionConfigMapper = BidAuctionConfigMapper(
        adType = "rewarded"
    )
) {
    fun map(
        dto: AdsConfigDto?,
        amazonConfig: AmazonConfig,
        bidMachineConfig: BidMachineConfig,
        facebookConfig: FacebookConfig,
    ): PreBidConfig {
        // A null DTO is passed through unchanged, and each auction mapper then works from null
        // values.
        return PreBidConfigImpl(
            banner = bannerAuctionConfigMapper.map(
                dto = dto,
                amazonConfig = amazonConfig,
                bidMachineConfig = bidMachineConfig,
                facebookConfig = facebookConfig,
            ),
            inter = interAuctionConfigMapper.map(
                dto = dto,
                amazonConfig = amazonConfig,
                bidMachineConfig = bidMachineConfig,
                facebookConfig = facebookConfig,
            ),
            rewarded = rewardedAuctionConfigMapper.map(
                dto = dto,
                amazonConfig = amazonConfig,
                bidMachineConfig = bidMachineConfig,
                facebookConfig = facebookConfig,
            )
        )
    }
}
