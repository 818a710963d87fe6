/*
 * Amazon video adapter for the rewarded ad type, using its slot uuid as both slot and ad group
 * name.
 */
package com.lorrafen.ads.bid.provider.amazon

internal class AmazonRewardedAdapter(provider: AmazonBidProvider) :
    AmazonVideoAdapter("rewarded", provider) {

    override val slotUUID: String
        get() = provider.getSlotUuid(adType)

    override val adGroupName: String
        get() = provider.getSlotUuid(adType)

}
