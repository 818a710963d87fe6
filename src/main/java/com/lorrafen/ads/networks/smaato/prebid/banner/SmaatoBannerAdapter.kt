/*
 * Requests a Smaato banner prebid for the provider's ad space and picks the size by device type.
 */
package com.lorrafen.ads.networks.smaato.prebid.banner

import com.lorrafen.ads.AdType
import com.lorrafen.ads.networks.smaato.prebid.BaseSmaatoAdapter
import com.smaato.sdk.ub.UBBannerSize
import com.smaato.sdk.ub.UBBid
import com.smaato.sdk.ub.UnifiedBidding

import io.reactivex.Single

internal class SmaatoBannerAdapter(
    provider: SmaatoBannerBidProvider
) : BaseSmaatoAdapter(provider, AdType.BANNER) {

    override fun loadBidInternal(): Single<UBBid> {
        // Tablets get a 728x90 leaderboard and other devices get 320x50, decided when this method
        // is called, not on subscription.
        val size = if (provider.isTablet) {
            UBBannerSize.LEADERBOARD_728x90
        } else {
            UBBannerSize.XX_LARGE_320x50
        }

        // The SDK call runs on subscription, so each subscriber starts its own request, and the
        // listener completes that subscriber.
        return Single.create<UBBid> {
            UnifiedBidding.prebidBanner(
                provider.adSpaceId,
                size,
                createListener(it)
            )
        }
    }
}
