/*
 * Holds the Amazon pre-bid state shared by the banner and video bid providers. Initialization and
 * price lookup are delegated to AmazonWrapper, while the enabled flag and slot id come from a
 * config that each subclass supplies.
 */
package com.lorrafen.ads.networks.amazon.prebid

import android.content.Context
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.bid.provider.BaseBidProvider
import com.lorrafen.ads.networks.amazon.AmazonWrapper
import com.lorrafen.ads.networks.amazon.prebid.config.AmazonPreBidConfig

private const val AD_GROUP_NAME = "Amazon SlotUUID"

private const val AD_UNIT_NAME = "Amazon PreBid"

/**
 * Amazon base bid provider class.
 */
internal abstract class BaseAmazonBidProvider(
    private val amazonWrapper: AmazonWrapper,
    context: Context
) : BaseBidProvider(
    context = context,
    adNetwork = AdNetwork.AMAZON,
    adGroupName = AD_GROUP_NAME,
    adUnitName = AD_UNIT_NAME
) {

    override val isInitialized: Boolean
        get() = amazonWrapper.isInitialized

    override val isEnabled: Boolean
        get() = config.isEnabled

    /**
     * Read again on every access of isEnabled and slotUuid, so a subclass can return a config that
     * changes over time.
     */
    protected abstract val config: AmazonPreBidConfig

    val slotUuid: String
        get() = config.slotUuid

    val customTargets: Map<String, String>
        get() = amazonWrapper.customTargets

    /**
     * Returns null when the wrapper has no price for the slot; the adapters turn that into a bid
     * of 0.
     */
    fun getPrice(slot: String): Float? {
        return amazonWrapper.getPrice(slot)
    }
}
