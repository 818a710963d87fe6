/*
 * Bid provider registered under the name "facebook" that answers readiness, enablement, app id,
 * bidder token and placement queries by delegating to FacebookPreBid. The adapters read these
 * values each time they request a bid.
 */
package com.lorrafen.ads.bid.provider.facebook

import android.content.Context
import com.lorrafen.ads.AdsManagerTestApi
import com.lorrafen.ads.bid.provider.BaseBidProvider
import com.lorrafen.ads.networks.facebook.FacebookPreBid

internal class FacebookBidProvider(
    private val facebookPreBid: FacebookPreBid,
    val context: Context
) : BaseBidProvider(context, "facebook", AD_GROUP_NAME, AD_UNIT_NAME) {

    /**
     * Key prefix that mapResult writes into each bid's price-floor string and also passes to
     * BidPriceConverter.
     */
    val pfKey: String = KEY_PRICE_FLOOR

    override fun isInitialized(): Boolean = facebookPreBid.isInitialized

    fun getAppId(): String = facebookPreBid.appId

    fun getBidderToken(): String = facebookPreBid.bidderToken

    fun isTestModeEnabled(): Boolean = AdsManagerTestApi.isTestModeEnabled("facebook")

    override fun isEnabled(adType: String): Boolean = facebookPreBid.isEnabled(adType)

    fun getPlacement(adType: String): String = facebookPreBid.getPlacement(adType)

}
