/*
 * Base adapter that fetches a Facebook bidding-kit bid for one ad format and turns it into a Bid.
 * loadBidInternal wraps the bidder's callback in an RxJava Single and reads the app id, placement,
 * bidder token and test flag from the shared provider. mapResult then builds a key:value
 * price-floor string from the response and passes it to BidPriceConverter.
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

import java.net.URLEncoder

internal abstract class BaseFacebookVideoAdapter(
    adType: AdType,
    private val adFormat: FacebookAdBidFormat,
    private val provider: BaseFacebookBidProvider
) : BaseBidAdapter<BidWithNotification>(adType) {

    override fun getProvider(): BaseFacebookBidProvider = provider

    override fun getAdGroupName(): String = provider.placement

    /**
     * A new bidder is built on each subscription, because Single.create runs its block once per
     * subscriber.
     */
    override fun loadBidInternal(): Single<BidWithNotification> {
        return Single.create<BidWithNotification> { emitter ->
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

                    override fun handleBidResponseFailure(errorCode: String) {
                        // The string error code becomes the message of a plain Exception for
                        // subscribers.
                        emitter.onError(Exception(errorCode))
                    }
                })
        }
    }

    override fun mapResult(result: BidWithNotification): Bid {
        // URL-encoding turns commas and colons in the payload into escapes, so they do not split
        // the comma-separated key:value string built below.
        val encodedPayload = URLEncoder.encode(result.payload, Charsets.UTF_8.name())
        // Divides the response price by 100, so 250 becomes 2.5, and that value is used in the
        // floor string and as the cpm.
        val price = result.price.div(100.0)
        val rawPf = "${provider.pfKey}:$price,placement_id:${result.placementId},adm:$encodedPayload"
        val pf = BidPriceConverter.pfToRange(rawPf, adType, provider.pfKey)
        BidManagerLog.v("$adNetwork-$adType. Bid conversion: ${rawPf}->$pf")
        return FacebookBid(
            networkName = adNetwork,
            adNetworkId = id,
            cpm = price.toFloat(),
            priceFloor = pf,
            payload = result
        )
    }
}
