/*
 * Supplies the interstitial slot UUID to the shared Amazon pre-bid mapping, giving an empty string
 * when any nested level is missing.
 */
package com.lorrafen.ads.config.mapper.networks.amazon

import com.lorrafen.ads.AdType
import com.lorrafen.ads.config.dto.AdsConfigDto

class AmazonPreBidInterstitialConfigMapper :
    BaseAmazonPreBidConfigMapper(AdType.INTERSTITIAL) {

    override fun slotUuid(dto: AdsConfigDto?): String {
        return dto?.networksConfig?.amazonConfig?.preBidConfig?.interstitialSlotUuid.orEmpty()
    }
}
