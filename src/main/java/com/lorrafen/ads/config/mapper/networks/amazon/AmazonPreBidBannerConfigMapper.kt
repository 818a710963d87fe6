/*
 * Supplies the banner slot UUID to the shared Amazon pre-bid mapping, giving an empty string when
 * any level is missing.
 */
package com.lorrafen.ads.config.mapper.networks.amazon

import com.lorrafen.ads.AdType
import com.lorrafen.ads.config.dto.AdsConfigDto

class AmazonPreBidBannerConfigMapper : BaseAmazonPreBidConfigMapper(AdType.BANNER) {

    override fun slotUuid(dto: AdsConfigDto?): String {
        return dto?.networksConfig?.amazonConfig?.preBidConfig?.bannerSlotUuid.orEmpty()
    }
}
