/*
 * Supplies the interstitial placement to the shared Facebook prebid mapper, giving an empty string
 * when any level is missing.
 */
package com.lorrafen.ads.config.mapper.networks.facebook

import com.lorrafen.ads.AdType
import com.lorrafen.ads.config.dto.AdsConfigDto

class FacebookPreBidInterstitialConfigMapper :
    BaseFacebookPreBidConfigMapper(AdType.INTERSTITIAL) {

    override fun getPlacement(dto: AdsConfigDto?): String {
        return dto?.networksConfig?.facebookConfig?.preBidConfig?.interPlacement.orEmpty()
    }
}
