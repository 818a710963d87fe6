/*
 * Loads one interstitial through the MAX wrapper by trying the configured bidding floors in order
 * and stopping at the first that fills. load() checks the bidding switch, creates a fresh
 * AttemptRecorder and notifies the attempt tracker. It then runs an expiration timer on the IO
 * dispatcher alongside the floor loop, both inside one coroutineScope. Each floor request is timed
 * and recorded whether or not it fills. A fill resets the retry timeout, is emitted and ends the
 * loop, while a miss waits adRetryTimeout.nextTimeout() before the next floor. Every exit from the
 * floor loop sets loadState to idleState and calls clear(false).
 */
package bidding.interstitial

import android.app.Activity
import ads.interstitial.mediation.InterstitialMediatorParams
import ads.interstitial.mediation.InterstitialResult
import com.lorrafen.ads.AdType
import attempt.AttemptRecord
import attempt.AttemptRecorder
import di.AdDependencies
import config.BiddingConfig
import config.LoaderConfig
import logging.LogHolder
import bidding.BidEventReporter
import tracking.AttemptTracker
import request.AdLoadRequest
import event.AdEventContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import retry.RetryTimeout
import time.Calendar2
import pricing.Floor
import max.MaxWrapper
import app.ApplicationTracker
import java.util.logging.Level

/**
 * Most dependencies go straight to MediationRules; biddingConfig and adRetryTimeout are kept here
 * for the floor list, ad unit, network id and waits between floors.
 */
class BiddingInterstitialMaxMediatorLoader(
    activity: Activity,
    maxWrapper: MaxWrapper,
    loaderConfig: LoaderConfig,
    private val biddingConfig: BiddingConfig,
    loggerDi: AdDependencies,
    calendar: Calendar2,
    attemptLogger: BidEventReporter,
    controllerAttemptTracker: AttemptTracker,
    applicationTracker: ApplicationTracker,
    private val adRetryTimeout: RetryTimeout
) : MediationRules<InterstitialMediatorParams, InterstitialResult>(
    activity = activity,
    maxWrapper = maxWrapper,
    loaderConfig = loaderConfig,
    clock = calendar,
    attemptLogger = attemptLogger,
    loggerDi = loggerDi,
    controllerAttemptTracker = controllerAttemptTracker,
    applicationTracker = applicationTracker
) {

    override suspend fun load(
        params: InterstitialMediatorParams,
        adEventContext: AdEventContext
    ) {
        // With bidding off, nothing is recorded or tracked and loadState is left as it is; only
        // clear(false) runs before returning.
        if (!biddingConfig.isEnabled()) {
            val log = LogHolder.log
            if (log.isEnabled) {
                log.logger.log(
                    Level.FINE,
                    "MaxMediatorLoader [INTER][Applovin Max Multiadunits] Mode(1): load attempt -> disabled"
                )
            }
            clear(false)
            return
        }

        // A new recorder is made on each enabled call, so attempts from an earlier call are not
        // reported with this one.
        attemptRecorder = AttemptRecorder(
            adType = AdType.INTERSTITIAL,
            adEventContext = adEventContext
        )
        controllerAttemptTracker.onLoadAttempt(placement)

        // load() suspends until both children finish. The expiration timer and the floor loop run
        // concurrently in the caller's scope. loadJob is set to the floor loop as soon as it is
        // launched.
        coroutineScope {
            // The timer gets the timeout and enabled flag from params and runs on Dispatchers.IO,
            // while the floor loop stays on the scope's own dispatcher.
            launch(Dispatchers.IO) {
                scheduleExpiration(params.timeoutMillis, params.timeoutEnabled)
            }
            loadJob = launch {
                // Try the configured floors in order until one of them fills
                val floors = biddingConfig.floors()
                // The index is kept only to tell whether this is the last floor. An empty floor
                // list skips the loop and goes straight to the idle reset at the end.
                for ((index, floorInfo) in floors.withIndex()) {
                    val floorValue = floorInfo.value
                    // delayRetry() runs before every floor, the first included, so the isActive
                    // check below sees any cancellation that happened during that wait.
                    delayRetry()
                    // A cancelled loop resets the state and clears before returning, so no request
                    // is started for this floor.
                    if (!isActive) {
                        val log = LogHolder.log
                        if (log.isEnabled) {
                            log.logger.log(
                                Level.FINE,
                                "MaxMediatorLoader [INTER][Applovin Max Multiadunits] Mode(1): interrupted, skip load cycle"
                            )
                        }
                        loadState = idleState
                        clear(false)
                        return@launch
                    }

                    // The timestamp is taken before the request is built, so loadTime covers the
                    // whole loadWithFloor call. For example, a start of 1500 and an end of 2300
                    // give 800.
                    val startTimestamp = clock.now()
                    val adRequest = AdLoadRequest(Floor(floorValue), true)

                    val log = LogHolder.log
                    if (log.isEnabled) {
                        log.logger.log(
                            Level.FINE,
                            "MaxMediatorLoader [INTER][Applovin Max Multiadunits] Mode(1): try to load ad with floor $floorValue"
                        )
                    }
                    val adUnit = biddingConfig.adUnitId()

                    val result = loadWithFloor(
                        maxAdUnitId = adUnit,
                        floor = Floor(floorValue),
                        request = adRequest,
                        adEventContext = adEventContext
                    )

                    // Any result other than SuccessResult is treated as a miss for this floor.
                    if (result is InterstitialResult.SuccessResult) {
                        attemptRecorder?.onAttempt(
                            AttemptRecord(
                                networkName = biddingConfig.network().id,
                                floor = floorValue,
                                adUnitId = biddingConfig.adUnitId(),
                                loadTime = clock.now() - startTimestamp,
                                revenue = result.interstitial.adInstance.revenue,
                                adSourceName = result.interstitial.adInstance.adSource
                            )
                        )
                        // The retry timeout is reset only on a fill. Misses advance it through
                        // nextTimeout() below.
                        adRetryTimeout.reset()
                        val resultLog = LogHolder.log
                        if (resultLog.isEnabled) {
                            resultLog.logger.log(
                                Level.FINE,
                                "MaxMediatorLoader [INTER][Applovin Max Multiadunits] Mode(1): return $result"
                            )
                        }
                        // The result is emitted before the state goes back to idle and
                        // clear(false) runs.
                        emit(result)
                        loadState = idleState
                        clear(false)
                        return@launch
                    } else {
                        // A miss is recorded with the same timing but without revenue or ad
                        // source.
                        attemptRecorder?.onAttempt(
                            AttemptRecord(
                                networkName = biddingConfig.network().id,
                                floor = floorValue,
                                adUnitId = biddingConfig.adUnitId(),
                                loadTime = clock.now() - startTimestamp,
                            )
                        )
                        // No wait follows the last floor. With three floors, lastIndex is 2, so
                        // waits happen after index 0 and 1 only.
                        if (index < biddingConfig.floors().lastIndex) {
                            val delay = adRetryTimeout.nextTimeout()
                            val delayLog = LogHolder.log
                            if (delayLog.isEnabled) {
                                delayLog.logger.log(
                                    Level.FINE,
                                    "MaxMediatorLoader [INTER][Applovin Max Multiadunits] Mode(1): delay $delay"
                                )
                            }
                            delay(delay)
                        } else {
                            val delayLog = LogHolder.log
                            if (delayLog.isEnabled) {
                                delayLog.logger.log(
                                    Level.FINE,
                                    "MaxMediatorLoader [INTER][Applovin Max Multiadunits] Mode(1): delay skipped"
                                )
                            }
                        }
                    }
                }

                // This is reached when every floor misses or the list is empty; no result is
                // emitted then.
                loadState = idleState
                clear(false)
            }
        }
    }
}
