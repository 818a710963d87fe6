/*
 * Supplies the PubNative banner prebid adapter with a request manager sized to the device:
 * leaderboard requests on tablets, standard banner requests otherwise.
 */
package com.lorrafen.ads.networks.pubnative.prebid.banner

import com.lorrafen.ads.AdType
import com.lorrafen.ads.networks.pubnative.prebid.BasePubNativeBidAdapter
import net.pubnative.lite.sdk.api.BannerRequestManager
import net.pubnative.lite.sdk.api.LeaderboardRequestManager
import net.pubnative.lite.sdk.api.RequestManager

/**
 * PubNative banner prebid adapter.
 */
internal class PubNativeBannerAdapter(
    override val provider: PubNativeBannerBidProvider
) : BasePubNativeBidAdapter(provider, AdType.BANNER) {

    /**
     * A getter rather than a stored value, so each access builds a new manager and reads
     * provider.isTablet at that moment.
     */
    override val requestManager: RequestManager
        get() = if (provider.isTablet) {
            LeaderboardRequestManager()
        } else {
            BannerRequestManager()
        }
}
