/*
 * Requests a BidMachine interstitial bid and maps the successful request to a Bid, following the
 * banner adapter's steps without any size choice. loadBidInternal turns the SDK listener into a
 * Single that succeeds with the request or fails with an Exception, and mapResult reads the
 * fetched auction data from that request.
 */
package com.lorrafen.ads.bid.provider.bidmachine

import com.lorrafen.ads.bid.Bid
import com.lorrafen.ads.bid.log.BidManagerLog
import com.lorrafen.ads.bid.provider.BaseBidAdapter
import com.lorrafen.ads.bid.provider.BidPriceConverter
import com.mopub.mobileads.BidMachineUtils
import io.bidmachine.AdRequest
import io.bidmachine.BidMachineFetcher
import io.bidmachine.interstitial.InterstitialRequest
import io.bidmachine.models.AuctionResult
import io.bidmachine.utils.BMError
import io.reactivex.Single

internal class BidMachineInterAdapter(override val provider: BidMachineBidProvider) : BaseBidAdapter<InterstitialRequest>("interstitial") {

    override fun loadBidInternal(): Single<InterstitialRequest> {

        // Nothing is sent until subscription, and every subscription builds and sends its own
        // request.
        return Single.create { emitter ->
            val request: InterstitialRequest = InterstitialRequest.Builder()
                    .setListener(object : AdRequest.AdRequestListener<InterstitialRequest> {

                        override fun onRequestSuccess(interstitialRequest: InterstitialRequest, auctionResult: AuctionResult) {
                            emitter.onSuccess(interstitialRequest)
                        }

                        override fun onRequestFailed(interstitialRequest: InterstitialRequest, bmError: BMError) {
                            // The SDK error's message becomes the Exception message, and the
                            // BMError object itself is not kept.
                            emitter.onError(Exception(bmError.message))
                        }

                        override fun onRequestExpired(interstitialRequest: InterstitialRequest) {
                            emitter.onError(Exception("onRequestExpired"))
                        }
                    })
                    .build()

            request.request(provider.context)
        }
    }

    override fun mapResult(result: InterstitialRequest): Bid {

        val source = BidMachineFetcher.fetch(result)
        val keywords = BidMachineUtils.toMoPubKeywords(source)
        // With no auction result or price the bid carries 0f, while the range still comes from the
        // keywords.
        val price = result.auctionResult?.price?.toFloat() ?: 0f

        val range = BidPriceConverter.pfToRange(keywords, adType, provider.pfKey)
        BidManagerLog.d("${provider.sdkName}. New bid for $adType = $range ( $keywords )")

        return Bid(provider.sdkName, price, range)
    }
}
