/*
 * Runs one post-bid load attempt per call to load and turns its outcome into an AdLoadResult. load
 * checks enablement and initialization, gets the auction floor and ad unit for the price, reports
 * the start under a fresh NetworkAttemptKey, then runs the subclass's loadAd on the main
 * dispatcher. Successful bids below the required price are released and destroyed, and thrown
 * errors become failures. The tracker gets the final result under the same key.
 */
package app.dalvavel

import androidx.annotation.AnyThread
import androidx.annotation.MainThread
import logging.LogHolder
import app.auction.AuctionTimeoutException
import app.ads.dalvavel.DalvaVelAttemptTracker
import app.dalvavel.AdLoadResult.AdLoadFailure
import app.dalvavel.AdLoadResult.AdLoadSuccess
import ads.networkwrapper.NetworksInitTracker
import base.AdController
import adunit.AdUnitProvider
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withContext
import time.Calendar
import pricing.Floor
import settings.PostBidSettings
import java.util.UUID

internal abstract class BaseDalvaVelAdapter<ParamsT : PriceParams, AdT : AdController, AdUnitT, ProviderT : AdUnitProvider<AdUnitT>>(
    protected val context: AdType,
    protected val provider: ProviderT,
    protected val calendar: Calendar,
) : DalvaVelAdapter<ParamsT, AdT> {

    override val adNetwork: AdNetwork = provider.adNetwork

    /**
     * Read from the provider config on every access rather than stored.
     */
    override val priority: Int
        get() = provider.config.adapterConfig.priority

    /**
     * Private and always true, so subclasses cannot change what isDalvaVelSupported returns.
     */
    private val dalvaVelSupported: Boolean = true

    override fun isDalvaVelSupported(): Boolean {
        return dalvaVelSupported
    }

    /**
     * Returns only the Floor half of the provider's auction pair, or null when there is no
     * auction.
     */
    override fun getAdForPrice(price: Double): Floor? {
        return provider.getAuction(price)?.first
    }

    @AnyThread
    override suspend fun load(
        price: Double,
        params: ParamsT,
        listener: DalvaVelAttemptTracker,
        withFloor: Boolean,
        prevBid: Floor?,
        config: PostBidSettings.Options,
    ): AdLoadResult {
        val startTime = calendar.now()

        // These early returns come before onDalvaVelLoadStart, so the tracker is not told about
        // them and adUnit is empty.
        if (!isEnabled()) {
            LogHolder.config { "$adNetwork. $context adapter disabled" }
            return createErrorResult(adUnit = "", reason = "Provider disabled.")
        }
        if (!provider.isInitialized) {
            LogHolder.config { "$adNetwork. Not initialized." }
            return createErrorResult(adUnit = "", reason = "Provider not initialized.")
        }

        LogHolder.fine { "$adNetwork. Request bid for $context, with price = $price" }

        // A null auction is still passed to loadAd; only the ad unit string falls back to empty.
        val auction = provider.getAuction(price)
        val adUnit = auction?.second?.toString().orEmpty()

        // A new random UUID per call keeps repeated attempts on the same network and ad unit
        // apart.
        val attemptKey = NetworkAttemptKey(adNetwork, adUnit, UUID.randomUUID())
        listener.onDalvaVelLoadStart(this, attemptKey, prevBid?.price, price, config)

        val result = runCatching {
            // loadAd is marked MainThread, so load can be called from any thread and switches
            // here.
            withContext(Dispatchers.Main) {
                loadAd(auction, params, startTime)
            }
        }
            .map {
                if (it is AdLoadSuccess<*>) {
                    // Stamps the caller's withFloor flag and the attempt UUID onto the success
                    // before it is checked.
                    it.withFloor = withFloor
                    it.uuid = attemptKey.uuid
                    // The check uses whether a previous bid exists, not the withFloor argument.
                    // With a prevBid the bid must reach the requested price; without one it must
                    // reach params.minPrice.
                    checkLoadedAd(
                        result = it,
                        params = params,
                        price = price,
                        withFloor = prevBid != null,
                    )
                } else {
                    it
                }
            }
            .onSuccess {
                LogHolder.config { "$adNetwork. Result for $context: $it" }
                // Every attempt that reached onDalvaVelLoadStart gets exactly one result under the
                // same key, success or failure.
                listener.onDalvaVelResult(it, attemptKey)
            }
            .getOrElse {
                // Failures from loadAd or from the dispatcher switch are mapped by toErrorResult
                // and still reported under the attempt key.
                LogHolder.config { "$adNetwork. Error on bid for $context request: $it" }
                toErrorResult(adUnit, it)
                    .also { failure ->
                        listener.onDalvaVelResult(failure, attemptKey)
                    }
            }

        return result
    }

    @MainThread
    protected abstract suspend fun loadAd(
        auction: Pair<Floor, AdUnitT>?,
        params: ParamsT,
        startTime: Long,
    ): AdLoadResult

    private suspend fun checkLoadedAd(
        result: AdLoadSuccess<*>,
        params: ParamsT,
        price: Double,
        withFloor: Boolean,
    ): AdLoadResult {
        val failureReason = when {
            // Example: with no prevBid and minPrice 0.5, a bid of 0.4 gives "Bid Below Min Price";
            // with a prevBid and price 1.0, a bid of 0.9 gives "Bid Below Floor".
            !withFloor && result.price < params.minPrice -> "Bid Below Min Price"
            withFloor && result.price < price -> "Bid Below Floor"
            else -> null
        }

        LogHolder.fine { "$adNetwork. Check loaded ad for $context. Skip: ${failureReason != null}. Issue: $failureReason" }

        return if (failureReason == null) {
            result
        } else {
            // A rejected ad is released and its destruction awaited before a failure is returned,
            // with the rejected bid as its floor.
            result.release()
            result.awaitDestroy()

            AdLoadFailure(
                adNetwork = result.adNetwork,
                priority = result.priority,
                adUnit = result.adUnit,
                floor = Floor(result.price),
                failureReason = failureReason,
            )
        }
    }

    protected fun createErrorResult(adUnit: String, reason: String?): AdLoadFailure {
        return AdLoadFailure(
            adNetwork = adNetwork,
            priority = priority,
            adUnit = adUnit,
            floor = null,
            failureReason = reason,
        )
    }

    /**
     * Coroutine timeouts and auction timeouts get their own reasons; any other throwable is
     * reported as an internal error.
     */
    protected fun toErrorResult(adUnit: String, e: Throwable): AdLoadFailure {
        return createErrorResult(
            adUnit,
            when (e) {
                is TimeoutCancellationException -> "Tmax Issue"
                is AuctionTimeoutException -> "Time Show"
                else -> "Internal error."
            }
        )
    }

    protected fun createLoadedResult(
        adUnit: String,
        floor: Floor?,
        price: Double,
        ad: AdT,
    ): AdLoadSuccess<AdT> {
        // With a floor, price is the floor's price while bidPrice keeps the raw bid. A floor of
        // 2.0 and a bid of 1.5 give price 2.0 and bidPrice 1.5.
        return AdLoadSuccess(
            adNetwork = adNetwork,
            priority = priority,
            adUnit = adUnit,
            price = floor?.price ?: price,
            bidPrice = price,
            ad = ad,
        )
    }

    override fun getFloorPrice(): Double {
        return provider.config.adapterConfig.floor
    }

    /**
     * Disabled when the provider is off or NetworksInitTracker still requires opt-in for this
     * network.
     */
    override fun isEnabled(): Boolean {
        return provider.isEnabled && !NetworksInitTracker.isOptInRequired(adNetwork)
    }
}
