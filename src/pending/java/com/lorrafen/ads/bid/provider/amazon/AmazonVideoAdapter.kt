/*
 * Shared base for Amazon video bids, with subclasses supplying the ad type and slot uuid.
 * loadBidInternal computes a video size from the provider's tablet and landscape flags, stores it,
 * and wraps a callback-based DTBAdRequest carrying that size and the consent custom targets in a
 * Single that starts the request when subscribed. mapResult then prices the response through the
 * provider and builds a Bid with the SDK name and response keywords. The stored size links the two
 * calls: mapResult reads the one from the latest load and recomputes it only when nothing was
 * stored.
 */
package com.lorrafen.ads.bid.provider.amazon

import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.DTBAdSize
import com.lorrafen.ads.bid.Bid
import com.lorrafen.ads.bid.log.BidManagerLog
import com.lorrafen.ads.bid.provider.BaseBidAdapter
import io.reactivex.Single

internal abstract class AmazonVideoAdapter(
    adType: String,
    override val provider: AmazonBidProvider
) : BaseBidAdapter<DTBAdResponse>(adType) {

    /**
     * Read by videoAdSize, so it is queried each time a size is built.
     */
    protected abstract val slotUUID: String

    /**
     * Null until the first load and overwritten by each later load.
     */
    private var requestedAdSize: DTBAdSize.DTBVideo? = null

    override fun loadBidInternal(): Single<DTBAdResponse> {
        // Taken once per load call and kept so mapResult prices with the size that was requested.
        val adSize = videoAdSize
        requestedAdSize = adSize
        return Single.create<DTBAdResponse> { emitter ->
            val adLoader = DTBAdRequest()
            provider.customTargets.forEach { (key, value) ->
                adLoader.putCustomTarget(key, value)
            }
            adLoader.setSizes(adSize)
            adLoader.loadAd(object : DTBAdCallback {
                override fun onFailure(adError: AdError) {
                    emitter.onError(Exception(adError.message))
                }

                override fun onSuccess(dtbAdResponse: DTBAdResponse) {
                    emitter.onSuccess(dtbAdResponse)
                }
            })
        }
    }

    override fun mapResult(result: DTBAdResponse): Bid {
        BidManagerLog.v("New ${provider.sdkName} $adType bid ${result.moPubKeywords}")

        // Prices with the first ad size in the response; an empty list falls back to the size that
        // was requested.
        val price = result.dtbAds.getOrNull(0)
            .let { it ?: requestedAdSize ?: videoAdSize }
            .let { result.getPricePoints(it) }
            .let { provider.getPrice(it, adType) }

        return Bid(
            provider.sdkName, price, result.moPubKeywords
        )
    }

    /**
     * Chosen by device: tablet landscape 1024x768, tablet portrait 768x1024, phone landscape
     * 480x320, phone portrait 320x480; for example a portrait tablet prices a response with no ads
     * at 768x1024.
     */
    private val videoAdSize: DTBAdSize.DTBVideo
        get() = when {
            provider.isTablet && provider.isLandscape -> {
                DTBAdSize.DTBVideo(
                    1024,
                    768,
                    slotUUID
                )
            }
            provider.isTablet && provider.isLandscape.not() -> {
                DTBAdSize.DTBVideo(
                    768,
                    1024,
                    slotUUID
                )
            }
            provider.isTablet.not() && provider.isLandscape -> {
                DTBAdSize.DTBVideo(
                    480,
                    320,
                    slotUUID
                )
            }
            provider.isTablet.not() && provider.isLandscape.not() -> {
                DTBAdSize.DTBVideo(
                    320,
                    480,
                    slotUUID
                )
            }
            else -> {
                DTBAdSize.DTBVideo(
                    320,
                    480,
                    slotUUID
                )
            }
        }

}
