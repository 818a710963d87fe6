/*
 * Requests a BidMachine banner bid through RxJava and turns the filled request into a Bid.
 * loadBidInternal wraps the SDK's callback-based request in a Single, and mapResult then reads the
 * auction data from the request that Single emitted, so mapResult relies on a request that has
 * already succeeded.
 */
package com.lorrafen.ads.bid.provider.bidmachine

import com.lorrafen.ads.bid.Bid
import com.lorrafen.ads.bid.log.BidManagerLog
import com.lorrafen.ads.bid.provider.BaseBidAdapter
import com.lorrafen.ads.bid.provider.BidPriceConverter
import com.mopub.mobileads.BidMachineUtils
import io.bidmachine.AdRequest
import io.bidmachine.BidMachineFetcher
import io.bidmachine.banner.BannerRequest
import io.bidmachine.banner.BannerSize
import io.bidmachine.models.AuctionResult
import io.bidmachine.utils.BMError
import io.reactivex.Single

internal class BidMachineBannerAdapter(override val provider: BidMachineBidProvider) : BaseBidAdapter<BannerRequest>("banner") {

    override fun loadBidInternal(): Single<BannerRequest> {

        // The size is fixed when loadBidInternal is called, not on subscription: tablets ask for
        // 728x90 and other devices for 320x50.
        val adSize: BannerSize = if (provider.isTablet) {
            BannerSize.Size_728x90
        } else {
            BannerSize.Size_320x50
        }

        // Single.create is lazy, so the request is built and sent only once something subscribes,
        // and each subscription sends a new one.
        return Single.create { emitter ->
            val request: BannerRequest = BannerRequest.Builder()
                    .setSize(adSize)
                    .setListener(object : AdRequest.AdRequestListener<BannerRequest> {

                        override fun onRequestSuccess(bannerRequest: BannerRequest, auctionResult: AuctionResult) {
                            emitter.onSuccess(bannerRequest)
                        }

                        override fun onRequestFailed(bannerRequest: BannerRequest, bmError: BMError) {
                            emitter.onError(Exception(bmError.message))
                        }

                        override fun onRequestExpired(bannerRequest: BannerRequest) {
                            // Expiry is reported as a failure too, so the Single fails rather than
                            // staying open.
                            emitter.onError(Exception("onRequestExpired"))
                        }
                    })
                    .build()

            request.request(provider.context)
        }
    }

    override fun mapResult(result: BannerRequest): Bid {

        val source = BidMachineFetcher.fetch(result)
        val keywords = BidMachineUtils.toMoPubKeywords(source)
        // A missing auction result or price becomes 0f rather than failing the mapping.
        val price = result.auctionResult?.price?.toFloat() ?: 0f

        val range = BidPriceConverter.pfToRange(keywords, adType, provider.pfKey)
        BidManagerLog.d("${provider.sdkName}. New bid for $adType = $range ( $keywords )")

        return Bid(provider.sdkName, price, range)
    }
}
