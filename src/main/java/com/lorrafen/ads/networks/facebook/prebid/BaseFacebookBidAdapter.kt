/*
 * Fetches one Facebook bidding-kit bid per load and turns it into a Bid. loadBidInternal builds a
 * FacebookBidder from the provider's app id, placement, bidder token and test-mode flag, and
 * adapts its callback into an RxJava Single. mapResult then converts the returned
 * BidWithNotification into a FacebookBid that keeps the original response for later win or loss
 * notification. Subclasses supply the ad type and bid format.
 */
package com.lorrafen.ads.networks.facebook.prebid

import com.lorrafen.ads.AdType
import com.lorrafen.ads.bid.Bid
import com.lorrafen.ads.bid.log.BidManagerLog
import com.lorrafen.ads.bid.provider.BaseBidAdapter
import com.lorrafen.ads.bid.provider.BidPriceConverter
import com.facebook.biddingkit.bidders.BidResponseCallback
import com.facebook.biddingkit.facebook.bidder.FacebookBidder
import com.facebook.biddingkit.gen.BidWithNotification
import com.facebook.biddingkit.gen.FacebookAdBidFormat

import io.reactivex.Single
import io.reactivex.SingleEmitter

import java.net.URLEncoder

import kotlin.text.Charsets

internal abstract class BaseFacebookBidAdapter(
    adType: AdType,
    private val adFormat: FacebookAdBidFormat,
    override val provider: BaseFacebookBidProvider
) : BaseBidAdapter<BidWithNotification>(adType) {

    override val adGroupName: String
        get() = provider.placement

    /**
     * A new bidder is built on each subscription, so provider values are read afresh at every
     * load.
     */
    override fun loadBidInternal(): Single<BidWithNotification> =
        Single.create { emitter: SingleEmitter<BidWithNotification> ->
            FacebookBidder.Builder(
                provider.appId,
                provider.placement,
                adFormat,
                provider.bidderToken
            )
                .setTestMode(provider.isTestModeEnabled)
                .buildWithNotifier()
                .retrieveBidWithNotificationCompleted(object : BidResponseCallback {
                    override fun handleBidResponse(response: BidWithNotification) {
                        emitter.onSuccess(response)
                    }

                    override fun handleBidResponseFailure(errorCode: String?) {
                        // Failure becomes an error on the Single, with the error code as its
                        // message.
                        emitter.onError(Exception(errorCode))
                    }
                })
        }

    override fun mapResult(result: BidWithNotification): Bid {
        // The ad markup is URL-encoded so its commas and colons cannot clash with the key:value
        // pairs of rawPayload.
        val payload: String = URLEncoder.encode(result.payload, Charsets.UTF_8.name())
        // The response price is divided by 100; for example 250 becomes 2.5.
        val price: Double = result.price / 100.0
        val rawPayload = "${provider.pfKey}:$price,placement_id:${result.placementId},adm:$payload"
        val payloadString = BidPriceConverter.pfToRange(
            rawPayload,
            adType,
            provider.pfKey,
            adNetwork
        )
        BidManagerLog.v("$adNetwork-$adType. Bid conversion: $rawPayload->$payloadString")

        return FacebookBid(
            network = adNetwork,
            adapterId = id,
            price = price.toFloat(),
            payload = payloadString,
            networkBid = result
        )
    }
}
