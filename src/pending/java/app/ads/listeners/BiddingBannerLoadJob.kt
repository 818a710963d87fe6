/*
 * Loads a banner in bidding mode by trying each configured floor in order. start launches a
 * preinit action on the IO dispatcher and, separately, the floor loop, and returns the loop's job.
 * The loop asks the loader to load at each floor, records every attempt, and waits between
 * failures. On the first success, or once the floors run out, it sets the loader's state to
 * loader.main and calls reload(false), so control passes back to the loader either way.
 */
package app.ads.listeners

import ads.banner.AdEventContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Bidding mode banner load operation.
 *
 * Tries the configured floors in order until one of them loads an ad.
 */
class BiddingBannerLoadJob(
    private val loader: BiddingBannerMaxMediatorLoader,
    private val retryPolicy: RetryTimeout,
    private val request: AdLoadParams,
    private val placement: AdEventContext
) {

    /**
     * Only the floor loop's job is returned, so cancelling it leaves the preinit coroutine running
     * until the caller's scope ends.
     */
    fun start(scope: CoroutineScope): Job {
        // Runs on IO alongside the floor loop
        scope.launch(Dispatchers.IO) {
            PreinitViewAction(loader, request).run()
        }

        return scope.launch {
            // The loop gets the launched coroutine's own scope, so its isActive check follows this
            // job's cancellation.
            FloorLoadLoop(loader, retryPolicy, request, placement, this).run()
        }
    }

    class FloorLoadLoop(
        private val loader: BiddingBannerMaxMediatorLoader,
        private val retryPolicy: RetryTimeout,
        private val request: AdLoadParams,
        private val placement: AdEventContext,
        private val scope: CoroutineScope
    ) {
        suspend fun run() {
            // The floor list is read once here; if it is empty the loop body never runs and
            // control goes straight to the fallback at the end.
            val allFloors = loader.biddingConfig.floors()

            for ((index, floor) in allFloors.withIndex()) {
                val floorValue = floor.value
                if (!scope.isActive) {
                    MaxLog.debug { "MaxMediatorLoader [BANNER][Applovin Max Multiadunits] Mode(1): interrupted, skip load cycle" }
                    break
                }

                val startTs = loader.calendar.now()
                val adRequest = AdLoadRequest(Floor(floorValue), true)
                MaxLog.debug { "MaxMediatorLoader [BANNER][Applovin Max Multiadunits] Mode(1): try to load ad with floor $floorValue" }
                val adUnitId = loader.biddingConfig.adUnitId()

                val result = loader.loadWithFloor(request, adUnitId, Floor(floorValue), adRequest, placement)

                when (result) {
                    is LoadResult.Success -> {
                        // Records the elapsed time and the ad's revenue before the result is
                        // delivered; with no recorder set the call is skipped.
                        loader.attemptRecorder?.record(
                            AttemptRecord(
                                sequence = loader.biddingConfig.mode().id,
                                floor = floorValue,
                                adUnitId = loader.biddingConfig.adUnitId(),
                                timeMs = loader.calendar.now() - startTs,
                                revenue = result.ad.data.revenue()
                            )
                        )
                        retryPolicy.reset()
                        MaxLog.debug { "MaxMediatorLoader [BANNER][Applovin Max Multiadunits] Mode(1): return $result" }
                        loader.deliverResult(result)
                        // Success ends the cycle here, switching state to loader.main and
                        // reloading without reaching the fallback below.
                        loader.state = loader.main
                        loader.reload(false)
                        return
                    }

                    else -> {
                        loader.attemptRecorder?.record(
                            AttemptRecord(
                                sequence = loader.biddingConfig.mode().id,
                                floor = floorValue,
                                adUnitId = loader.biddingConfig.adUnitId(),
                                timeMs = loader.calendar.now() - startTs
                            )
                        )
                        // Waits only between floors: with three floors, failures at index 0 and 1
                        // each delay by retryPolicy.current(), while a failure at index 2 resets
                        // the policy and falls through to the fallback.
                        if (index < loader.biddingConfig.floors().lastIndex) {
                            val delayMs = retryPolicy.current()
                            MaxLog.debug { "MaxMediatorLoader [BANNER][Applovin Max Multiadunits] Mode(1): delay $delayMs" }
                            delay(delayMs)
                        } else {
                            retryPolicy.reset()
                            MaxLog.debug { "MaxMediatorLoader [BANNER][Applovin Max Multiadunits] Mode(1): delay skipped" }
                        }
                    }
                }
            }
            // Reached when every floor failed, the list was empty or the loop was interrupted; the
            // loader then moves to loader.main and reloads as on success.
            loader.state = loader.main
            loader.reload(false)
        }
    }

    class PreinitViewAction(
        private val loader: BiddingBannerMaxMediatorLoader,
        private val request: AdLoadParams
    ) {
        suspend fun run() {
            // Runs concurrently with the floor loop, passing the request's delay and count-only
            // flag to awaitRetry.
            loader.awaitRetry(request.delayMs, request.countOnly)
        }
    }
}
