/*
 * Gives the Smaato pre-bid base mapper the banner ad space id; a missing value becomes an empty
 * string, which disables the config.
 */
package com.lorrafen.ads.config.mapper.networks.smaato

import com.lorrafen.ads.AdType
import com.lorrafen.ads.config.dto.AdsConfigDto

class SmaatoPreBidBannerConfigMapper : BaseSmaatoPreBidConfigMapper(AdType.BANNER) {

    override fun getAdSpaceId(dto: AdsConfigDto?): String {
        return dto?.networksConfig?.smaatoConfig?.preBidConfig?.bannerAdSpaceId.orEmpty()
    }
}
