/*
 * Fetches an Amazon banner bid, 728x90 on tablets and 320x50 otherwise, and maps the response into
 * a Bid priced from the provider's table. The request flow matches the video adapter. One
 * difference: the price point is always looked up with a freshly computed banner size, not with a
 * size taken from the response.
 */
package com.lorrafen.ads.networks.amazon.prebid.banner

import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.DTBAdSize
import com.lorrafen.ads.AdType
import com.lorrafen.ads.bid.Bid
import com.lorrafen.ads.bid.provider.BaseBidAdapter
import io.reactivex.Single

internal class AmazonBannerAdapter(
    override val provider: AmazonBannerBidProvider
) : BaseBidAdapter<DTBAdResponse>(
    adType = AdType.BANNER
) {

    override val adGroupName: String
        get() = provider.slotUuid

    override fun loadBidInternal(): Single<DTBAdResponse> {
        val adSize = bannerAdSize
        // Each subscription sends its own request; an SDK failure becomes an Exception holding the
        // SDK's message.
        return Single.create { emitter ->
            DTBAdRequest().apply {
                for ((key, value) in provider.customTargets) {
                    this.putCustomTarget(key, value)
                }
                setSizes(adSize)
                loadAd(object : DTBAdCallback {
                    override fun onFailure(adError: AdError) {
                        emitter.onError(Exception(adError.message))
                    }

                    override fun onSuccess(dtbAdResponse: DTBAdResponse) {
                        emitter.onSuccess(dtbAdResponse)
                    }
                })
            }
        }
    }

    /**
     * The size is recomputed here, so if isTablet changes after the request, a different size's
     * price point is looked up; an unknown price point gives 0.
     */
    override fun mapResult(result: DTBAdResponse): Bid {
        return Bid(
            network = adNetwork,
            adapterId = id,
            price = provider.getPrice(result.getPricePoints(bannerAdSize)) ?: 0f,
            payload = result.moPubKeywords
        )
    }

    /**
     * Recomputed from isTablet on each access.
     */
    @Suppress("MagicNumber")
    private val bannerAdSize: DTBAdSize
        get() = DTBAdSize(
            if (provider.isTablet) 728 else 320,
            if (provider.isTablet) 90 else 50,
            provider.slotUuid
        )
}
