/*
 * Adapts AmazonPreBid to the BaseBidProvider shape: initialization state, per-ad-type enablement,
 * slot uuids and prices are forwarded to the pre-bid object, while custom targets are fetched from
 * AmazonConsent on each read. The base receives the name "amazon" and the Amazon ad group and unit
 * names.
 */
package com.lorrafen.ads.bid.provider.amazon

import android.content.Context
import com.lorrafen.ads.bid.provider.BaseBidProvider
import com.lorrafen.ads.consent.router.AmazonConsent
import com.lorrafen.ads.networks.amazon.AmazonPreBid

internal class AmazonBidProvider(
    private val amazonPreBid: AmazonPreBid,
    context: Context
) : BaseBidProvider(
    context, "amazon",
    AD_GROUP_NAME, AD_UNIT_NAME
) {

    override val isInitialized: Boolean
        get() = amazonPreBid.isInitialized()

    val customTargets: Map<String, String>
        get() = AmazonConsent.getCustomTargets()

    override fun isEnabled(adType: String): Boolean =
        amazonPreBid.isEnabled(adType)

    fun getSlotUuid(adType: String): String =
        amazonPreBid.getSlotUuid(adType)

    fun getPrice(slot: String, adType: String): Float =
        amazonPreBid.getPrice(slot, adType)

}
