/*
 * Base for Facebook PreBid providers, registered with BaseBidProvider under the FACEBOOK network
 * and fixed group and unit names. Its getters are read on each access. Initialization state, app
 * id and bidder token come from the shared FacebookWrapper, enablement and placement from the
 * subclass's PreBid config, and test mode from AdsManagerTestApi.
 */
package com.lorrafen.ads.networks.facebook.prebid

import android.content.Context

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdsManagerTestApi
import com.lorrafen.ads.bid.provider.BaseBidProvider
import com.lorrafen.ads.networks.facebook.FacebookWrapper
import com.lorrafen.ads.networks.facebook.prebid.config.FacebookPreBidConfig

/**
 * Key that prefixes the price in the payload string built by the adapter.
 */
private const val KEY_PRICE_FLOOR = "fb_pf"
private const val AD_GROUP_NAME = "Facebook PreBid"
private const val AD_UNIT_NAME = "Facebook PreBid"

internal abstract class BaseFacebookBidProvider(
    private val facebookWrapper: FacebookWrapper,
    val context: Context
) : BaseBidProvider(
    context,
    AdNetwork.FACEBOOK,
    AD_GROUP_NAME,
    AD_UNIT_NAME
) {

    protected abstract val config: FacebookPreBidConfig

    val pfKey = KEY_PRICE_FLOOR

    override val isInitialized: Boolean
        get() = facebookWrapper.isInitialized

    val appId: String
        get() = facebookWrapper.appId

    val bidderToken: String
        get() = facebookWrapper.bidderToken

    val isTestModeEnabled: Boolean
        get() = AdsManagerTestApi.isTestModeEnabled(AdNetwork.FACEBOOK)

    override val isEnabled: Boolean
        get() = config.isEnabled

    val placement: String
        get() = config.placement
}
