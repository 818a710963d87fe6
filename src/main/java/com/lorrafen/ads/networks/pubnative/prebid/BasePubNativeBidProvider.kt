/*
 * Base for PubNative prebid providers, registered with the shared bid provider under fixed unit
 * and group names. Readiness follows the wrapper's SDK state, while enablement and zone id are
 * read from the subclass's prebid config on each access.
 */
package com.lorrafen.ads.networks.pubnative.prebid

import android.content.Context

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.bid.provider.BaseBidProvider
import com.lorrafen.ads.networks.pubnative.PubNativeWrapper
import com.lorrafen.ads.networks.pubnative.prebid.config.PubNativePreBidConfig

private const val KEY_PRICE_FLOOR = "pn_pf"
private const val AD_UNIT_NAME = "PubNative PreBid"
private const val AD_GROUP_NAME = "PubNative PreBid"

internal abstract class BasePubNativeBidProvider(
    private val pubNativeWrapper: PubNativeWrapper,
    context: Context
) : BaseBidProvider(
    context, AdNetwork.PUBNATIVE,
    AD_UNIT_NAME, AD_GROUP_NAME
) {

    override val isInitialized: Boolean
        get() = pubNativeWrapper.isInitialized

    override val isEnabled: Boolean
        get() = config.isEnabled

    protected abstract val config: PubNativePreBidConfig

    val zoneId: String
        get() = config.zoneId

    /**
     * Price-floor key that the adapter prefixes to each bid price.
     */
    val pfKey: String = KEY_PRICE_FLOOR
}
