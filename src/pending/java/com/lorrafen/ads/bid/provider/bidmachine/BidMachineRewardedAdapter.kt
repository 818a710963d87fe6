/*
 * Fetches a BidMachine rewarded bid as an RxJava Single and converts the request it emits into a
 * Bid. The listener ends the Single with success on a filled request and with an error on failure
 * or expiry, and mapResult then pulls keywords and price from that same request.
 */
package com.lorrafen.ads.bid.provider.bidmachine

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

internal class BidMachineRewardedAdapter(override val provider: BidMachineBidProvider) : BaseBidAdapter<RewardedRequest>("rewarded") {

    override fun loadBidInternal(): Single<RewardedRequest> {

        // The SDK call happens inside the create block, so each subscriber triggers a separate
        // request, and only the first terminal event of a Single reaches its subscriber.
        return Single.create { emitter ->
            val request: RewardedRequest = RewardedRequest.Builder()
                    .setListener(object : AdRequest.AdRequestListener<RewardedRequest> {

                        override fun onRequestSuccess(rewardedRequest: RewardedRequest, auctionResult: AuctionResult) {
                            emitter.onSuccess(rewardedRequest)
                        }

                        override fun onRequestFailed(rewardedRequest: RewardedRequest, bmError: BMError) {
                            emitter.onError(Exception(bmError.message))
                        }

                        override fun onRequestExpired(rewardedRequest: RewardedRequest) {
                            // Expiry carries no SDK error, so a fixed message marks it.
                            emitter.onError(Exception("onRequestExpired"))
                        }
                    })
                    .build()

            request.request(provider.context)
        }
    }

    override fun mapResult(result: RewardedRequest): Bid {

        val source = BidMachineFetcher.fetch(result)
        val keywords = BidMachineUtils.toMoPubKeywords(source)
        val price = result.auctionResult?.price?.toFloat() ?: 0f

        // The range comes from the keywords under the provider's bm_pf key, and the log line shows
        // both the range and the raw keywords.
        val range = BidPriceConverter.pfToRange(keywords, adType, provider.pfKey)
        BidManagerLog.d("${provider.sdkName}. New bid for $adType = $range ( $keywords )")

        return Bid(provider.sdkName, price, range)
    }
}
