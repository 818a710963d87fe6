/*
 * Requests an Amazon video bid sized to the device's form factor and orientation, then turns the
 * response into a Bid. loadBidInternal wraps the callback-based DTBAdRequest in a Single.
 * mapResult looks up the price point for the returned ad size in the provider's price table.
 * Subclasses choose the ad type and the provider.
 */
package com.lorrafen.ads.networks.amazon.prebid

import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.DTBAdSize
import com.lorrafen.ads.AdType
import com.lorrafen.ads.bid.Bid
import com.lorrafen.ads.bid.provider.BaseBidAdapter
import io.reactivex.Single

internal abstract class BaseAmazonVideoAdapter(
    adType: AdType,
    override val provider: BaseAmazonBidProvider
) : BaseBidAdapter<DTBAdResponse>(adType) {

    override val adGroupName: String
        get() {
            return provider.slotUuid
        }

    /**
     * Recomputed from the provider's flags on every access; for example, a landscape tablet gets
     * 1024x768 and a portrait phone 320x480.
     */
    private val videoAdSize: DTBAdSize.DTBVideo
        get() = if (provider.isTablet && provider.isLandscape) {
            DTBAdSize.DTBVideo(1024, 768, provider.slotUuid)
        } else if (provider.isTablet && !provider.isLandscape) {
            DTBAdSize.DTBVideo(768, 1024, provider.slotUuid)
        } else if (!provider.isTablet && provider.isLandscape) {
            DTBAdSize.DTBVideo(480, 320, provider.slotUuid)
        } else if (!provider.isTablet && !provider.isLandscape) {
            DTBAdSize.DTBVideo(320, 480, provider.slotUuid)
        } else {
            DTBAdSize.DTBVideo(320, 480, provider.slotUuid)
        }

    override fun loadBidInternal(): Single<DTBAdResponse> {
        // The size is read once, before the Single is built, so the request uses the flags current
        // at call time.
        val adSize = videoAdSize
        // Single.create is lazy, so each subscription sends a new ad request carrying all custom
        // targets.
        return Single.create { emitter ->
            DTBAdRequest().apply {
                for ((key, value) in provider.customTargets) {
                    this.putCustomTarget(key, value)
                }
                setSizes(adSize)
                loadAd(object : DTBAdCallback {
                    override fun onFailure(adError: AdError) {
                        // A failure reaches the subscriber as a plain Exception holding only the
                        // SDK's message.
                        emitter.onError(Exception(adError.message))
                    }

                    override fun onSuccess(dtbAdResponse: DTBAdResponse) {
                        emitter.onSuccess(dtbAdResponse)
                    }

                })
            }
        }
    }

    override fun mapResult(result: DTBAdResponse): Bid {
        // Prices the first ad size in the response, or a freshly computed size when the list is
        // empty; a price point missing from the table gives a price of 0.
        val dtdAdSize = result.dtbAds.getOrNull(0) ?: videoAdSize
        return Bid(
            network = adNetwork,
            adapterId = id,
            price = provider.getPrice(result.getPricePoints(dtdAdSize)) ?: 0f,
            payload = result.moPubKeywords
        )
    }
}
