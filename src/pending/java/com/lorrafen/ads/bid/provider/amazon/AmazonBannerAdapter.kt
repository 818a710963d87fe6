/*
 * Requests an Amazon banner bid and turns the response into a Bid. loadBidInternal wraps the
 * callback-based DTBAdRequest in a Single, which starts the request only when subscribed, after
 * adding the provider's custom targets and the banner size; a failure surfaces as an Exception
 * carrying the SDK error message. mapResult prices the response at the banner size through the
 * provider and builds a Bid from the SDK name, that price and the response keywords. The size is
 * 728x90 on tablets and 320x50 otherwise, tied to the slot for this ad type.
 */
package com.lorrafen.ads.bid.provider.amazon

import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.DTBAdSize
import com.lorrafen.ads.bid.Bid
import com.lorrafen.ads.bid.log.BidManagerLog
import com.lorrafen.ads.bid.provider.BaseBidAdapter
import io.reactivex.Single

internal class AmazonBannerAdapter(
    override val provider: AmazonBidProvider
) : BaseBidAdapter<DTBAdResponse>("banner"){

    override val adGroupName: String
        get() = provider.getSlotUuid(adType)

    override fun loadBidInternal(): Single<DTBAdResponse> {
        val adSize = bannerAdSize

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
        val priceType = result.getPricePoints(bannerAdSize)
        val price = provider.getPrice(priceType, adType)
        return Bid(
            provider.sdkName, price, result.moPubKeywords
        )
    }

    /**
     * Built anew on each read from the provider's current tablet flag and slot uuid.
     */
    private val bannerAdSize: DTBAdSize
        get() = DTBAdSize(
            if (provider.isTablet) {
                728
            } else {
                320
            },
            if (provider.isTablet) {
                90
            } else {
                50
            },
            provider.getSlotUuid(adType)
        )

}
