/*
 * Turns a HyBid header-bidding ad request into a Bid for the shared bidding pipeline.
 * loadBidInternal wraps the callback-based RequestManager in a Single. mapResult converts the
 * returned ad's eCPM into a price and a price-floor range keyed by the provider's pfKey.
 * Subclasses supply the RequestManager for their ad type, and the zone id comes from the provider.
 */
package com.lorrafen.ads.networks.pubnative.prebid

import com.lorrafen.ads.AdType
import com.lorrafen.ads.bid.Bid
import com.lorrafen.ads.bid.log.BidManagerLog
import com.lorrafen.ads.bid.provider.BaseBidAdapter
import com.lorrafen.ads.bid.provider.BidPriceConverter

import io.reactivex.Single

import java.math.BigDecimal

import net.pubnative.lite.sdk.api.RequestManager
import net.pubnative.lite.sdk.models.Ad
import net.pubnative.lite.sdk.models.IntegrationType

/**
 * Divisor that turns the ad's ecpm into the price; for example, an ecpm of 1500 gives 1.5.
 */
private val POINTS_IN_CPM: BigDecimal = BigDecimal("1000")

internal abstract class BasePubNativeBidAdapter(
    provider: BasePubNativeBidProvider,
    adType: AdType
) : BaseBidAdapter<Ad>(adType) {

    override val provider = provider

    override val adGroupName: String
        get() {
            return provider.zoneId
        }

    protected abstract val requestManager: RequestManager

    final override fun loadBidInternal(): Single<Ad> {
        // The request is configured and sent inside create, so nothing is sent until the Single is
        // subscribed, and each subscription configures and sends a new request.
        return Single.create { emitter ->
            requestManager.apply {
                setZoneId(provider.zoneId)
                setIntegrationType(IntegrationType.HEADER_BIDDING)
                setRequestListener(object : RequestManager.RequestListener {
                    override fun onRequestSuccess(ad: Ad) {
                        emitter.onSuccess(ad)
                    }

                    override fun onRequestFail(error: Throwable) {
                        emitter.onError(error)
                    }
                })
            }
                .requestAd()
        }
    }

    final override fun mapResult(result: Ad): Bid {
        // A missing ecpm yields price 0, so pfString reads pn_pf:0.0.
        val price = cpm(result) ?: 0f
        val pfString = "${provider.pfKey}:$price"
        val pfRange = BidPriceConverter.pfToRange(pfString, adType, provider.pfKey, adNetwork)

        BidManagerLog.v("$adNetwork-$adType. Bid conversion: $pfString->$pfRange")

        return Bid(
            network = adNetwork,
            adapterId = id,
            price = price,
            payload = pfRange
        )
    }

    private fun cpm(ad: Ad): Float? =
        if (ad.ecpm != null) {
            // divide without a MathContext is exact here, because dividing by 1000 always gives a
            // terminating decimal.
            BigDecimal.valueOf(ad.ecpm!!.toLong())
                .divide(POINTS_IN_CPM)
                .toFloat()
        } else null
}
