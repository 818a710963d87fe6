/*
 * Gives the pre-bid base mapper the banner zone id; a null at any level becomes an empty string,
 * which disables the config.
 */
package com.lorrafen.ads.config.mapper.networks.pubnative

import com.lorrafen.ads.AdType
import com.lorrafen.ads.config.dto.AdsConfigDto

class PubNativePreBidBannerConfigMapper : BasePubNativePreBidConfigMapper(AdType.BANNER) {
    override fun getZoneId(dto: AdsConfigDto?): String {
        return dto?.networksConfig?.pubNativeConfig?.preBidConfig?.bannerZoneId.orEmpty()
    }
}
