/*
 * Runs one bid request for a network and ad type. Subclasses supply a provider, the raw request
 * and its mapping to Bid, and loadBid joins them into a Single that never errors. A disabled or
 * uninitialized provider short-circuits to Fail. Otherwise the request runs on the IO scheduler
 * and is mapped to Success, with any error turned into Fail.
 */
package com.lorrafen.ads.bid.provider

import androidx.annotation.WorkerThread
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdType
import com.lorrafen.ads.bid.Bid
import com.lorrafen.ads.bid.log.BidManagerLog
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.UnsupportedEncodingException

/**
 * Base [BidAdapterApi] implementation, that manages [BidProvider] and builds resulted [Bid].
 */
internal abstract class BaseBidAdapter<T>(val adType: AdType) : BidAdapterApi {

    /**
     * Lazy so that provider, which subclasses set after this base constructor runs, is read only
     * on first use.
     */
    override val id: String by lazy {
        "[${adNetwork}_${adType}]"
    }

    override val adNetwork: AdNetwork
        get() = provider.adNetwork
    override val adGroupName: String
        get() = provider.adGroupName
    override val adUnitName: String
        get() = provider.adUnitName

    override val isEnabled: Boolean
        get() = provider.isEnabled

    abstract val provider: BidProvider

    final override fun loadBid(): Single<BidRequestResult> {
        if (!isEnabled) {
            BidManagerLog.d("$id adapter disabled")
            return Single.just(BidRequestResult.Fail(id, "disabled"))
        }

        if (!provider.isInitialized) {
            BidManagerLog.d("$id Not initialized")
            return Single.just(BidRequestResult.Fail(id, "not_initialized"))
        }

        BidManagerLog.v("$id Request bid")
        return loadBidInternal()
            .subscribeOn(Schedulers.io())
            .map<BidRequestResult> {
                val result = mapResult(it)
                // A price of zero or below counts as no bid; the thrown exception lands in
                // onErrorReturn below and yields Fail.
                if (result.price <= 0f) throw InvalidBidException()
                BidManagerLog.d("$id New bid ${result.payload}")
                BidRequestResult.Success(id, result)
            }
            .onErrorReturn {
                BidManagerLog.d("$id Error on bid request: ${it.localizedMessage}")
                BidRequestResult.Fail(id, it.message ?: "unknown")
            }
    }

    @WorkerThread
    protected abstract fun loadBidInternal(): Single<T>

    @Throws(UnsupportedEncodingException::class)
    protected abstract fun mapResult(result: T): Bid

}
