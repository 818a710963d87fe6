/*
 * Requests one bid from the Facebook bidding kit and turns the answer into a FacebookBid.
 * loadBidInternal yields a Single that completes when the bidder's callback fires. mapResult then
 * packs the price, placement and ad markup into one payload string. Subclasses supply the ad
 * format and placement.
 */
package com.lorrafen.ads.bid.provider.facebook

import com.lorrafen.ads.bid.Bid
import com.lorrafen.ads.bid.log.BidManagerLog
import com.lorrafen.ads.bid.provider.BaseBidAdapter
import com.lorrafen.ads.bid.provider.BidPriceConverter
import com.facebook.biddingkit.bidders.BidResponseCallback
import com.facebook.biddingkit.facebook.bidder.FacebookBidder
import com.facebook.biddingkit.gen.BidWithNotification
import com.facebook.biddingkit.gen.FacebookAdBidFormat
import io.reactivex.Single
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import kotlin.text.Charsets

internal abstract class FacebookVideoAdapter(
    adType: String,
    override val provider: FacebookBidProvider
) :
    BaseBidAdapter<BidWithNotification>(adType) {

    override fun loadBidInternal(): Single<BidWithNotification> {
        // A new bidder is built on each subscription, so app id, token, placement and test mode
        // are read fresh each time; a failure code becomes the error's message.
        return Single.create { emitter ->
            FacebookBidder.Builder(
                provider.getAppId(),
                placement,
                adFormat,
                provider.getBidderToken()
            )
                .setTestMode(provider.isTestModeEnabled())
                .buildWithNotifier()
                .retrieveBidWithNotificationCompleted(object : BidResponseCallback {
                    override fun handleBidResponse(response: BidWithNotification) {
                        emitter.onSuccess(response)
                    }

                    override fun handleBidResponseFailure(errorCode: String) {
                        emitter.onError(Exception(errorCode))
                    }
                })
        }
    }

    @Throws(UnsupportedEncodingException::class)
    override fun mapResult(result: BidWithNotification): Bid {
        val payload = URLEncoder.encode(result.payload, Charsets.UTF_8.name())
        // The raw price is divided by 100, so 250 becomes 2.5.
        val price = result.price / 100.0

        // With price 2.5 and placement P this gives "fb_pf:2.5,placement_id:P,adm:" plus the
        // URL-encoded markup; encoding keeps commas and colons in the markup from splitting the
        // fields.
        val pf =
            "${provider.pfKey}:$price,placement_id:${result.placementId},adm:$payload"
        // The converted string, not pf itself, becomes the bid's payload.
        val encodedPf = BidPriceConverter.pfToRange(pf, adType, provider.pfKey)

        BidManagerLog.d("${provider.sdkName}. New bid $price for $adType = $encodedPf")
        return FacebookBid(provider.sdkName, price.toFloat(), encodedPf, result)
    }

    abstract val adFormat: FacebookAdBidFormat

    abstract val placement: String
}
