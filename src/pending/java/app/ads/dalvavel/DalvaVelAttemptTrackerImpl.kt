/*
 * Keeps one PostBidAttempt.Record per NetworkAttemptKey while networks load for an auction, then
 * turns the records into an AuctionResult and hands it to DalvaVelAttemptReporter.
 * onImpressionStart opens the auction state, onDalvaVelLoadStart creates records, and
 * onDalvaVelResult fills them with timing, price and outcome; onDalvaVelResultReused runs both for
 * a result loaded earlier. onAuctionFinished or onAuctionFinishedWithError marks the winner,
 * reports, and closes the auction, but reports nothing if no impression was started. The record
 * map is a synchronized map, while currentAuction is a plain field.
 */
package app.ads.dalvavel

import app.dalvavel.AdLoadResult
import app.dalvavel.NetworkAttemptKey
import app.dalvavel.DalvaVelAdapter
import auction.AuctionResult
import auction.PostBidAttempt
import com.lorrafen.ads.AdType
import com.google.android.exoplayer2.n4_2
import extensions.isNotNullNorBlank
import impression.AdEventContext
import logging.LogHolder
import dalvavel.DalvaVelSettings
import time.AdCalendar
import tracking.Analytics
import java.util.Collections
import java.util.logging.Level

internal class DalvaVelAttemptTrackerImpl(
    private val adType: AdType,
    private val calendar: AdCalendar,
    analytics: Analytics,
    adUnit: String?,
) : DalvaVelAttemptTracker {

    private val logTag = "[DalvaVelAttemptTracker-$adType]"
    private val analyticsReporter = DalvaVelAttemptReporter(analytics, adUnit)
    /**
     * Records stay here from load start until a finish call removes them, and a second start with
     * an equal key replaces the earlier record.
     */
    private val attempts: MutableMap<NetworkAttemptKey, PostBidAttempt.Record> =
        Collections.synchronizedMap(mutableMapOf())
    /**
     * Non-null only between onImpressionStart and the next finish call; both finish methods report
     * only while it is set.
     */
    private var currentAuction: AuctionResult.AuctionState? = null

    override fun onImpressionStart(impressionId: AdEventContext, timestampMillis: Long) {
        currentAuction = AuctionResult.AuctionState(adType, impressionId, timestampMillis)
    }

    override fun onAuctionFinished(result: AdLoadResult.AdLoadSuccess<*>?) {
        val auction = currentAuction
        if (auction != null) {
            val auctionResult = auction.attempts

            // Only finished records are reported and removed here, while records still loading
            // stay in the map and are listed by the log below. filterValues returns a copy, so
            // removing entries inside the loop does not disturb the iteration.
            val notLoadedAttempts = attempts.filterValues { it.isFinished }

            for ((attemptKey, notLoadedDalvaVel) in notLoadedAttempts) {
                attempts.remove(attemptKey)

                val adNetwork = attemptKey.adNetwork
                val adUnit = attemptKey.adUnit

                // A winner has the same network and the same ad unit as the given result. For
                // example, a loaded record of the same network but another ad unit gets "Low Bid
                // Price", and records of other networks keep their own outcome.
                if (result != null) {
                    if (adNetwork == result.adNetwork) {
                        if (adUnit == result.adUnit) {
                            notLoadedDalvaVel.isWinner = true
                        } else if (notLoadedDalvaVel.isLoaded) {
                            notLoadedDalvaVel.error = "Low Bid Price"
                        }
                    }
                }

                // Every reported record takes the ad source of the given result, or null when
                // there is none.
                notLoadedDalvaVel.adSource = result?.ad?.getAdInstance()?.adSource
                auctionResult.add(notLoadedDalvaVel.build())
            }

            val completedAuctionState =
                AuctionResult(auction.adType, auction.impressionId, auction.tmax, auctionResult)
            analyticsReporter.reportAttempt(completedAuctionState)
        }

        if (LogHolder.log.isEnabled) {
            LogHolder.log.logger.log(
                Level.FINE,
                "$logTag onAuctionFinishWithBidsReuse bids left: ${attempts.keys}",
            )
        }
        // Cleared even when no auction was open, so a finish without a start reports nothing.
        this.currentAuction = null
    }

    override fun onAuctionFinishedWithError(result: AdLoadResult.AdLoadSuccess<*>?, adSdkError: String?) {
        val auction = currentAuction
        if (auction != null) {
            val auctionResult = auction.attempts

            // Unlike onAuctionFinished, every record is reported, finished or not, and the winner
            // is matched by network and auction id rather than by ad unit.
            attempts.forEach { (attemptKey, notLoadedDalvaVel) ->
                if (result != null && attemptKey.adNetwork == result.adNetwork) {
                    if (attemptKey.auctionId == result.auctionId) {
                        notLoadedDalvaVel.isWinner = true
                    } else if (notLoadedDalvaVel.isLoaded) {
                        notLoadedDalvaVel.error = "Low Bid Price"
                    }
                } else {
                    // A zero duration is filled with the time since start. This includes reused
                    // results, which onDalvaVelResult sets to zero.
                    if (notLoadedDalvaVel.loadDuration == 0L) {
                        // Example: a record started at 1000 and reported at 1600 gets a duration
                        // of 600.
                        notLoadedDalvaVel.loadDuration =
                            calendar.now() - notLoadedDalvaVel.startTimestamp
                    }
                    // Only records that never got a result take the SDK error; finished ones keep
                    // what onDalvaVelResult stored.
                    if (!notLoadedDalvaVel.isFinished && adSdkError != null) {
                        notLoadedDalvaVel.error = adSdkError
                    }
                }
                notLoadedDalvaVel.adSource = result?.ad?.getAdInstance()?.adSource
                auctionResult += notLoadedDalvaVel.build()
            }

            val completedAuctionState =
                AuctionResult(auction.adType, auction.impressionId, auction.tmax, auctionResult)
            analyticsReporter.reportAttempt(completedAuctionState)
        }
        // Unlike onAuctionFinished, the map is emptied even when no auction was open.
        attempts.clear()

        this.currentAuction = null
    }

    override fun onDalvaVelLoadStart(
        adapter: DalvaVelAdapter<*, *>,
        attemptKey: NetworkAttemptKey,
        price: Double?,
        timeout: Double,
        poundMode: DalvaVelSettings.PoundMode,
    ) {
        if (LogHolder.log.isEnabled) {
            LogHolder.log.logger.log(Level.FINE, "$logTag onDalvaVelLoadStart $attemptKey")
        }
        // The name is the adapter's network name in lowercase, and floor and priority are read
        // from the adapter at start time.
        val dalvaVelAttempt =
            PostBidAttempt.Record(
                name = adapter.adNetwork.networkName.lowercase(),
                floor = adapter.getFloorPrice(),
                priority = adapter.priority,
                poundTimeoutMode = poundMode,
                originPrice = price,
                timeout = timeout,
            ).apply {
                // onDalvaVelResult subtracts this start time from the current time to get the load
                // duration.
                startTimestamp = calendar.now()
                adUnit = attemptKey.adUnit
            }
        this.attempts[attemptKey] = dalvaVelAttempt
    }

    override fun onDalvaVelResultReused(
        adapter: DalvaVelAdapter<*, *>,
        result: AdLoadResult.AdLoadSuccess<*>,
        price: Double?,
        timeout: Double,
        poundMode: DalvaVelSettings.PoundMode,
    ) {
        val adUnit = result.adUnit
        val reused = result.reusedCount
        // A reused result with a count of zero is only logged, and no record is created for it.
        if (reused == 0) {
            if (LogHolder.log.isEnabled) {
                LogHolder.log.logger.log(
                    Level.SEVERE,
                    "$logTag onDalvaVelResultReused with reused==0: ${adapter.adNetwork}, $adUnit. Reused: $reused",
                )
            }
        } else {
            if (LogHolder.log.isEnabled) {
                LogHolder.log.logger.log(
                    Level.FINE,
                    "$logTag onDalvaVelResultReused: (${adapter.adNetwork}, $adUnit). Reused: $reused",
                )
            }
            // The key is rebuilt from the result, so the record carries the network, ad unit and
            // auction id that the finish methods match on.
            val attemptKey =
                NetworkAttemptKey(
                    adNetwork = result.adNetwork,
                    adUnit = adUnit,
                    auctionId = result.auctionId,
                )
            // The start must come first: onDalvaVelResult ignores keys that have no stored record.
            onDalvaVelLoadStart(adapter, attemptKey, price, timeout, poundMode)
            onDalvaVelResult(result, attemptKey)
        }
    }

    override fun clearAllAttempts() {
        if (LogHolder.log.isEnabled) {
            n4_2.b(logTag, " clearAllAttemptsInfo", LogHolder.log.logger, Level.FINE)
        }
        // Drops stored records without reporting them; currentAuction is left as it is.
        attempts.clear()
    }

    override fun onDalvaVelResult(result: AdLoadResult<*>, attemptKey: NetworkAttemptKey) {
        if (LogHolder.log.isEnabled) {
            LogHolder.log.logger.log(
                Level.FINE,
                "$logTag onDalvaVelResult (success: ${result is AdLoadResult.AdLoadSuccess<*>}) for $attemptKey",
            )
        }
        // Results for keys with no stored record, for example after a clear, are ignored.
        val notLoadedDalvaVel = attempts[attemptKey] ?: return
        notLoadedDalvaVel.loadDuration = calendar.now() - notLoadedDalvaVel.startTimestamp
        notLoadedDalvaVel.isFinished = true

        when (result) {
            is AdLoadResult.AdLoadSuccess<*> -> {
                val adSuccessImpl = result.ad
                notLoadedDalvaVel.revenue = adSuccessImpl.getAdInstance().revenue
                notLoadedDalvaVel.creativeId =
                    adSuccessImpl.getAdInstance().creativeId
                notLoadedDalvaVel.networkName =
                    adSuccessImpl.getAdInstance().network.networkName
                notLoadedDalvaVel.price = result.price
                notLoadedDalvaVel.isLoaded = true

                if (result.isReused) {
                    notLoadedDalvaVel.reusedCount = result.reusedCount
                    val timerTimeout = result.reusedCount > 0 // ad was reused, load is finished
                    if (timerTimeout) {
                        // The start time moves to when the reused ad first began loading.
                        notLoadedDalvaVel.startTimestamp = adSuccessImpl.getAdInstance().loadStartTimestamp
                        notLoadedDalvaVel.loadDuration = 0L // ad was reused, load is finished
                    }
                }
            }

            is AdLoadResult.AdLoadFailure -> {
                val error = result.error
                notLoadedDalvaVel.error = if (error.isNotNullNorBlank()) {
                    error
                } else {
                    "Unknown error"
                }
                result.floor?.let { notLoadedDalvaVel.price = it.price }
            }
        }
    }
}
