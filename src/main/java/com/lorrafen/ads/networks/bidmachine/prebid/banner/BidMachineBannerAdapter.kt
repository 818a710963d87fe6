/*
 * Fetches a BidMachine banner bid and turns it into a Bid. loadBidInternal wraps a BannerRequest
 * in an RxJava Single that succeeds once the auction returns and fails on error or expiry.
 * mapResult then reads the request's targeting keywords and auction price to build the Bid with a
 * converted price range.
 */
package com.lorrafen.ads.networks.bidmachine.prebid.banner

import com.lorrafen.ads.AdType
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

internal class BidMachineBannerAdapter(
    override val provider: BidMachineBannerBidProvider
) : BaseBidAdapter<BannerRequest>(AdType.BANNER) {

    override fun loadBidInternal(): Single<BannerRequest> {
        // Leaderboard size on tablets, standard banner on phones
        val bannerSize: BannerSize =
            if (provider.isTablet) BannerSize.Size_728x90 else BannerSize.Size_320x50

        return Single.create { emitter ->
            BannerRequest.Builder()
                .setSize(bannerSize)
                .setListener(object : AdRequest.AdRequestListener<BannerRequest> {
                    override fun onRequestSuccess(
                        bannerRequest: BannerRequest,
                        auctionResult: AuctionResult
                    ) {
                        emitter.onSuccess(bannerRequest)
                    }

                    override fun onRequestFailed(bannerRequest: BannerRequest, bmError: BMError) {
                        // Uses onError here, which RxJava reports to its global error handler if
                        // the Single has already finished or been disposed.
                        emitter.onError(Exception(bmError.message))
                    }

                    override fun onRequestExpired(bannerRequest: BannerRequest) {
                        // tryOnError drops the error instead of reporting it globally when the
                        // Single has already succeeded, failed or been disposed, as an expiry
                        // after a success would.
                        emitter.tryOnError(Exception("onRequestExpired"))
                    }
                })
                .build()
                .request(provider.context)
        }
    }

    override fun mapResult(result: BannerRequest): Bid {
        val targeting = BidMachineFetcher.fetch(result)
        // Null targeting becomes an empty map before conversion to keywords.
        val pf: String = BidMachineUtils.toKeywords(targeting ?: emptyMap())
        // A missing auction result or price yields a cpm of 0.
        val cpm = result.auctionResult?.price?.toFloat() ?: 0f
        val price = BidPriceConverter.pfToRange(pf, adType, provider.pfKey, adNetwork)
        BidManagerLog.v("$adNetwork-$adType. Bid conversion: ${pf}->${price}")
        return Bid(
            adNetwork,
            id,
            cpm,
            price
        )
    }
}
