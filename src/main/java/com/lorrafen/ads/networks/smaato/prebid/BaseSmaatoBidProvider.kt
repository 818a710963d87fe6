/*
 * Shared base for Smaato prebid providers that registers as the SMAATO network with fixed group
 * and unit names. Enablement and ad space id come from a config each subclass supplies, and
 * readiness follows the SmaatoWrapper's initialization state.
 */
package com.lorrafen.ads.networks.smaato.prebid

import android.content.Context

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.bid.provider.BaseBidProvider
import com.lorrafen.ads.networks.smaato.SmaatoWrapper
import com.lorrafen.ads.networks.smaato.prebid.config.SmaatoPreBidConfig

private const val AD_GROUP_NAME = "Smaato PreBid"
private const val AD_UNIT_NAME = "Smaato PreBid"

internal abstract class BaseSmaatoBidProvider(
    private val smaatoWrapper: SmaatoWrapper,
    val context: Context
) : BaseBidProvider(context, AdNetwork.SMAATO, AD_GROUP_NAME, AD_UNIT_NAME) {

    override val isInitialized: Boolean
        get() = smaatoWrapper.isInitialized

    protected abstract val config: SmaatoPreBidConfig

    override val isEnabled: Boolean
        get() = config.isEnabled

    val adSpaceId: String
        get() = config.adSpaceId
}
