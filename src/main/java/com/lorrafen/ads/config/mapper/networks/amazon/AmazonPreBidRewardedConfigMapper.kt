/*
 * Supplies the rewarded slot UUID to the shared Amazon pre-bid mapping, giving an empty string
 * when any level is missing.
 */
package com.lorrafen.ads.config.mapper.networks.amazon

import com.lorrafen.ads.AdType
import com.lorrafen.ads.config.dto.AdsConfigDto

class AmazonPreBidRewardedConfigMapper :
    BaseAmazonPreBidConfigMapper(AdType.REWARDED) {

    override fun slotUuid(dto: AdsConfigDto?): String {
        return dto?.networksConfig?.amazonConfig?.preBidConfig?.rewardedSlotUuid.orEmpty()
    }
}
