/*
 * Runs a BidMachine interstitial prebid request and turns the finished request into a Bid.
 * loadBidInternal wraps the callback-based request in an RxJava Single. mapResult then reads the
 * keywords and the auction price back from the same request object that the Single emitted. Both
 * methods rely on the provider for its context and pfKey.
 */
package com.lorrafen.ads.networks.bidmachine.prebid.interstitial

import com.lorrafen.ads.AdType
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

internal class BidMachineInterAdapter(override val provider: BidMachineInterstitialBidProvider) : BaseBidAdapter<InterstitialRequest>(AdType.INTERSTITIAL) {
    override fun loadBidInternal(): Single<InterstitialRequest> {

        // Single.create runs this block once for each subscriber, so every subscription builds and
        // sends a new request, and nothing is sent before subscription.
        return Single.create { emitter ->
            InterstitialRequest.Builder()
                .setListener(object : AdRequest.AdRequestListener<InterstitialRequest> {
                    override fun onRequestSuccess(
                        interstitialRequest: InterstitialRequest,
                        auctionResult: AuctionResult
                    ) {
                        // The request object is emitted instead of auctionResult because mapResult
                        // reads both the price and the keywords back from it.
                        emitter.onSuccess(interstitialRequest)
                    }

                    override fun onRequestFailed(
                        interstitialRequest: InterstitialRequest,
                        bmError: BMError
                    ) {
                        // Only the BMError message is kept, as the Exception message.
                        emitter.onError(Exception(bmError.message))
                    }

                    override fun onRequestExpired(interstitialRequest: InterstitialRequest) {
                        // tryOnError delivers the error only if the Single has not already
                        // terminated or been disposed.
                        emitter.tryOnError(Exception("onRequestExpired"))
                    }
                })
                .build()
                .request(provider.context)
        }
    }

    override fun mapResult(result: InterstitialRequest): Bid {
        // A null fetch result becomes an empty map, so toKeywords always gets a map.
        val bidMachineBidInfo: Map<String, String> = BidMachineFetcher.fetch(result) ?: emptyMap()
        val bidMachineBid: String =
            BidMachineUtils.toKeywords(bidMachineBidInfo)

        // If there is no auction result or no price, the bid price is 0f. A Double price of 1.25
        // becomes 1.25f.
        val bidPrice: Float = result.auctionResult?.price?.toFloat() ?: 0f

        // The raw keyword string, not bidPrice, is the input here. It is converted with the
        // provider's pfKey.
        val pfBidPrice: String = BidPriceConverter.pfToRange(
            bidMachineBid, adType, provider.pfKey, adNetwork
        )

        BidManagerLog.v("$adNetwork-$adType. Bid conversion: $bidMachineBid->$pfBidPrice")

        // The Bid carries both the numeric price and the converted string. id comes from the base
        // adapter.
        return Bid(adNetwork, id, bidPrice, pfBidPrice)

    }
}
