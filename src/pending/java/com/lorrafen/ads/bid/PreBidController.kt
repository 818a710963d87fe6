/*
 * Runs a pre-bid auction for one ad format and returns the winning bid, if there is one, on the
 * main thread. Each load call creates a fresh AuctionTracker and AuctionImpl over the factory's
 * adapter list for that format. startAuction then limits the auction with that format's timeout
 * from the config. Setting config passes the Amazon and BidMachine parts on to the providers,
 * which the adapters share.
 */
package com.lorrafen.ads.bid

import android.content.Context

import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.AdImpressionId
import com.lorrafen.ads.bid.analytics.AuctionTracker
import com.lorrafen.ads.bid.analytics.PreBidLogger
import com.lorrafen.ads.bid.auction.Auction
import com.lorrafen.ads.bid.auction.AuctionImpl
import com.lorrafen.ads.bid.auction.AuctionResult
import com.lorrafen.ads.bid.config.PreBidConfig
import com.lorrafen.ads.bid.log.BidManagerLog
import com.lorrafen.ads.bid.provider.amazon.AmazonBidProvider
import com.lorrafen.ads.bid.provider.bidmachine.BidMachineBidProvider
import com.lorrafen.ads.networks.amazon.AmazonPreBid
import com.lorrafen.ads.networks.bidmachine.BidMachinePreBid

import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

internal class PreBidController(
    context: Context,
    amazonPreBid: AmazonPreBid,
    bidMachinePreBid: BidMachinePreBid,
    private val logger: PreBidLogger
) : PreBid {

    private val amazonProvider = AmazonBidProvider(amazonPreBid, context)
    private val bmBidProvider = BidMachineBidProvider(bidMachinePreBid, context)
    private val preBidAdapterFactory =
        PreBidAdapterFactory(amazonProvider, bmBidProvider)

    /**
     * The initial empty config is assigned without running this setter, so the providers receive
     * no config until the first assignment.
     */
    override var config: PreBidConfig = PreBidConfig.empty()
        set(value) {
            field = value
            BidManagerLog.v("PreBid. Config update")

            amazonProvider.setConfig(value.amazonConfig)
            bmBidProvider.setConfig(value.bidMachineConfig)
        }

    /**
     * A new tracker and auction are made on each call, so separate loads never share auction
     * state.
     */
    override fun loadBannerBid(impressionId: AdImpressionId): Maybe<Bid> {
        val tracker = AuctionTracker(AdType.BANNER, impressionId, logger)
        val auction = AuctionImpl(AdType.BANNER, preBidAdapterFactory.bannerBidAdapters, impressionId, tracker)
        return startAuction(auction, config.bannerAuctionTimeout, tracker)
    }

    override fun loadInterBid(impressionId: AdImpressionId): Maybe<Bid> {
        val tracker = AuctionTracker(AdType.INTERSTITIAL, impressionId, logger)
        val auction = AuctionImpl(AdType.INTERSTITIAL, preBidAdapterFactory.interBidAdapters, impressionId, tracker)
        return startAuction(auction, config.interAuctionTimeout, tracker)
    }

    override fun loadRewardedBid(impressionId: AdImpressionId): Maybe<Bid> {
        val tracker = AuctionTracker(AdType.REWARDED, impressionId, logger)
        val auction = AuctionImpl(AdType.REWARDED, preBidAdapterFactory.rewardedBidAdapters, impressionId, tracker)
        return startAuction(auction, config.rewardedAuctionTimeout, tracker)
    }

    /**
     * The timeout covers only auction.start(). The fallback, thread switch and Success filter
     * apply to both the normal result and the fallback result. A non-Success result ends in an
     * empty Maybe, not an error.
     */
    private fun startAuction(auction: Auction, timeout: Long, tracker: AuctionTracker): Maybe<Bid> =
        auction.start()
            .timeout(timeout, TimeUnit.MILLISECONDS)
            .doOnError {
                // A timeout is logged at debug level and any other failure at error level.
                if (it is TimeoutException) {
                    BidManagerLog.d("Bid timeout")
                } else {
                    BidManagerLog.e("Error on bid request ${it.localizedMessage}")
                }
            }
            // on any error fall back to the auction's current result
            .onErrorReturn {
                // This is the partial result collected so far. If it is a Success, its bid is
                // still delivered.
                val currentAuctionResult = auction.currentAuctionResult
                // This is called for every error, not just TimeoutException.
                tracker.trackAuctionTimeout(currentAuctionResult)
                currentAuctionResult
            }
            .observeOn(AndroidSchedulers.mainThread())
            .filter { it is AuctionResult.Success }
            .map { (it as AuctionResult.Success).bid }
            .onErrorComplete()

}
