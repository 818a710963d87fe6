/*
 * Turns a Smaato UnifiedBidding prebid result into the app's Bid and bridges the SDK callback into
 * an RxJava Single. Subclasses start a request with the listener from createListener, and
 * mapResult converts the UBBid that succeeds.
 */
package com.lorrafen.ads.networks.smaato.prebid

import com.lorrafen.ads.AdType
import com.lorrafen.ads.bid.Bid
import com.lorrafen.ads.bid.provider.BaseBidAdapter
import com.smaato.sdk.ub.UBBid
import com.smaato.sdk.ub.UnifiedBidding

import io.reactivex.SingleEmitter

internal abstract class BaseSmaatoAdapter(
    override val provider: BaseSmaatoBidProvider,
    adType: AdType
) : BaseBidAdapter<UBBid>(adType) {

    override val adGroupName: String
        get() = provider.adSpaceId

    override fun mapResult(result: UBBid): Bid {
        // Example: keyword "k" with metadata {a=1, b=null} gives "k,a:1,b:null", and empty
        // metadata leaves the keyword unchanged.
        val mediatorString = result.mopubPrebidKeyword + getLogQuery(result.metadata)
        return Bid(adNetwork, id, result.bidPrice.toFloat(), mediatorString)
    }

    private fun getLogQuery(
            metadata: Map<String, Any?>
    ): String {
        return buildString {
            metadata.forEach { (k, v) -> append(",$k:$v") }
        }
    }

    protected fun createListener(emitter: SingleEmitter<UBBid>): UnifiedBidding.PrebidListener {
        return UnifiedBidding.PrebidListener { response, failure ->
            if (response != null) {
                emitter.onSuccess(response)
            } else {
                // Expects failure to be present whenever response is null, and uses its error text
                // as the exception message.
                emitter.onError(Exception(failure!!.error.toString()))
            }
        }
    }
}
