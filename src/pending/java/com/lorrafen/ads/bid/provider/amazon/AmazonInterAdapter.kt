/*
 * Amazon video adapter for the interstitial ad type, using its slot uuid as both slot and ad group
 * name.
 */
package com.lorrafen.ads.bid.provider.amazon

internal class AmazonInterAdapter(provider: AmazonBidProvider) :
    AmazonVideoAdapter("interstitial", provider) {

    override val slotUUID: String
        get() = provider.getSlotUuid(adType)

    override val adGroupName: String
        get() = provider.getSlotUuid(adType)

}
