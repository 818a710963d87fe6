/*
 * Requests a BidMachine rewarded prebid and maps the completed request to a Bid. loadBidInternal
 * turns the listener callbacks into a Single that emits the RewardedRequest itself. mapResult then
 * reads the keywords and the auction price back from that same request. The provider supplies the
 * context used for the request and the pfKey used for price conversion.
 */
package com.lorrafen.ads.networks.bidmachine.prebid.rewarded

import com.lorrafen.ads.AdType
import com.lorrafen.ads.bid.Bid
import com.lorrafen.ads.bid.log.BidManagerLog
import com.lorrafen.ads.bid.provider.BaseBidAdapter
import com.lorrafen.ads.bid.provider.BidPriceConverter
import com.mopub.mobileads.BidMachineUtils
import io.bidmachine.AdRequest
import io.bidmachine.BidMachineFetcher
import io.bidmachine.models.AuctionResult
import io.bidmachine.rewarded.RewardedRequest
import io.bidmachine.utils.BMError
import io.reactivex.Single

internal class BidMachineRewardedAdapter(override val provider: BidMachineRewardedBidProvider) :
    BaseBidAdapter<RewardedRequest>(AdType.REWARDED) {
    override fun loadBidInternal(): Single<RewardedRequest> {
        // The request is built and sent only when the Single is subscribed, and it is sent anew
        // for each subscriber.
        return Single.create { emitter ->
            RewardedRequest.Builder()
                .setListener(object : AdRequest.AdRequestListener<RewardedRequest> {
                    override fun onRequestSuccess(
                        rewardedRequest: RewardedRequest,
                        auctionResult: AuctionResult
                    ) {
                        // The request is emitted, not auctionResult, because mapResult extracts
                        // price and keywords from it.
                        emitter.onSuccess(rewardedRequest)
                    }

                    override fun onRequestFailed(
                        rewardedRequest: RewardedRequest,
                        bmError: BMError
                    ) {
                        // The error's message becomes the Exception message, and the other BMError
                        // details are dropped.
                        emitter.onError(Exception(bmError.message))

                    }

                    override fun onRequestExpired(rewardedRequest: RewardedRequest) {
                        // tryOnError skips delivery when the Single is already finished or
                        // disposed.
                        emitter.tryOnError(Exception("onRequestExpired"))
                    }
                })
                .build()
                .request(provider.context)
        }
    }

    override fun mapResult(result: RewardedRequest): Bid {
        // A null result from fetch falls back to an empty map before keyword conversion.
        val bidMachineBidInfo: Map<String, String> = BidMachineFetcher.fetch(result) ?: mapOf()
        val bidMachineBid: String = BidMachineUtils.toKeywords(bidMachineBidInfo)

        // A missing auctionResult or price gives 0f. A price of 0.8 gives 0.8f.
        val bidPrice: Float = result.auctionResult?.price?.toFloat() ?: 0f

        // The conversion takes the keyword string and the provider's pfKey, not the numeric
        // bidPrice.
        val pfBidPrice: String = BidPriceConverter.pfToRange(bidMachineBid, adType, provider.pfKey, adNetwork)

        BidManagerLog.v("$adNetwork-$adType. Bid conversion: $bidMachineBid->$pfBidPrice")

        // id is inherited from the base adapter.
        return Bid(adNetwork, id, bidPrice, pfBidPrice)
    }

}
