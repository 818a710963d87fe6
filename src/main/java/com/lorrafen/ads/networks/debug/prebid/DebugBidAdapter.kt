/*
 * Fakes a bid source for debugging: each load takes the next scripted (delay, bid) pair, waits
 * that many milliseconds, then emits the bid or fails with "no_fill" when the bid is null. The
 * pairs replay in a loop, and the position is kept across loads.
 */
package com.lorrafen.ads.networks.debug.prebid

import com.lorrafen.ads.AdType
import com.lorrafen.ads.bid.Bid
import com.lorrafen.ads.bid.log.BidManagerLog
import com.lorrafen.ads.bid.provider.BaseBidAdapter
import com.lorrafen.ads.bid.provider.BidProvider
import io.reactivex.Single
import java.util.concurrent.TimeUnit

internal class DebugBidAdapter(
    val key: String,
    adType: AdType,
    provider: BidProvider,
    private val responses: List<Pair<Long, Bid?>>
) : BaseBidAdapter<Bid>(adType) {

    override val id: String = key

    override val adGroupName: String
        get() = key

    override val adUnitName: String
        get() = key

    override val provider: BidProvider = provider

    private var index: Int = 0

    override fun mapResult(result: Bid): Bid = result

    /**
     * The responses list must not be empty, or indexing here throws.
     */
    override fun loadBidInternal(): Single<Bid> = responses[index].let { (time, result) ->
        BidManagerLog.v("Load Bid $id $adType time: $time, result $result")

        // Wraps to 0 after the last pair, so with two responses successive loads use 0, 1, 0, 1.
        index = if (++index >= responses.size) 0 else index

        Single.timer(time, TimeUnit.MILLISECONDS)
            .map { result ?: throw RuntimeException("no_fill") }
    }

}
