/*
 * Loads a rewarded ad by trying each configured bidding floor in turn and stopping at the first
 * successful load. When bidding is disabled it finishes the load at once without trying any floor.
 * Otherwise it starts a fresh attempt recorder. It then runs scheduleLoad on the IO dispatcher
 * alongside a floor walk that records every attempt, pauses between failed floors using the retry
 * timeout, and publishes the first success. A success, and a walk that ends without one, both set
 * state to idleState and call finishLoad(false).
 */
package ads.max.rewarded

import android.app.Activity
import attempt.AttemptRecord
import attempt.AttemptRecorder
import bidding.BidEventReporter
import calendar.Calendar
import com.lorrafen.ads.AdType
import config.BiddingConfig
import config.LoaderConfig
import di.LoggerDi
import event.AdEventContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import lifecycle.ApplicationTracker
import load.AdRequestParams
import load.LoadResult
import logging.LogHolder
import max.MaxWrapper
import request.AdLoadRequest
import retry.RetryTimeout
import session.SessionTracker
import tracking.AttemptTracker

/**
 * biddingConfig supplies the floors, ad unit id and settings id for every attempt, and
 * adRetryTimeout paces the waits between failed floors.
 */
internal class BiddingRewardedLoader(
  activity: Activity,
  maxWrapper: MaxWrapper,
  config: LoaderConfig,
  private val biddingConfig: BiddingConfig,
  sessionTracker: SessionTracker,
  loggerDi: LoggerDi,
  calendar: Calendar,
  attemptLogger: BidEventReporter,
  controllerAttemptTracker: AttemptTracker,
  applicationTracker: ApplicationTracker,
  private val adRetryTimeout: RetryTimeout,
) : MediationRules(
  activity,
  maxWrapper,
  config,
  calendar,
  sessionTracker,
  attemptLogger,
  loggerDi,
  controllerAttemptTracker,
  applicationTracker
) {

  override suspend fun load(params: AdRequestParams, eventContext: AdEventContext) {
    if (!biddingConfig.isEnabled) {
      LogHolder.logger.fine { "MaxMediatorLoader [REWARDED][Applovin Max Multiadunits] Mode(1): load attempt -> disabled" }
      // Any exception thrown by finishLoad is caught and dropped here, so a disabled loader still
      // returns normally.
      runCatching { finishLoad(false) }
      return
    }

    // A new recorder is created on each call, so records from this load are tied to this call's
    // eventContext.
    attemptRecorder = AttemptRecorder(AdType.REWARDED, eventContext)

    // Track the controller attempt
    controllerTracker.track(loaderName)

    // coroutineScope suspends until both children finish, so load returns only after scheduleLoad
    // and the floor walk are done. job is set to the floor-walk Job as soon as it is launched.
    coroutineScope {
      launch(Dispatchers.IO) {
        scheduleLoad(params.delayMs, params.enabled)
      }

      job = launch {

        // Walks the bidding floors in order until an ad loads
        for ((retryIndex, floor) in biddingConfig.floors().withIndex()) {
          // Once the floor-walk coroutine is cancelled, the walk stops before the next floor, but
          // the code after the loop still sets idle state and finishes the load.
          if (!isActive) {
            LogHolder.logger.fine { "MaxMediatorLoader [REWARDED][Applovin Max Multiadunits] Mode(1): interrupted, skip load cycle" }
            break
          }

          awaitBeforeAttempt()

          // startTime feeds loadTimeMs in both branches; for example, 1500 here and 2300 after
          // loadAd gives 800.
          val startTime = calendar.now()
          LogHolder.logger.fine { "MaxMediatorLoader [REWARDED][Applovin Max Multiadunits] Mode(1): try to load ad with floor ${floor.value}" }
          val adUnitId = biddingConfig.adUnitId()
          val loadRequest = AdLoadRequest(floor = floor, isBidding = true)
          val loadResult = loadAd(
            adUnitId,
            floor,
            loadRequest,
            eventContext
          )
          when (loadResult) {
            is LoadResult.LoadSuccess -> {
              // Only a successful attempt records revenue and adSource, which are read from the
              // loaded ad instance.
              attemptRecorder?.record(
                attemptRecord = AttemptRecord(
                  configId = biddingConfig.settings().id,
                  floor = floor.value,
                  adUnitId = biddingConfig.adUnitId(),
                  loadTimeMs = calendar.now() - startTime,
                  revenue = loadResult.adController.adInstance().revenue(),
                  adSource = loadResult.adController.adInstance().adSource
                )
              )
              // The timeout is reset only on success; each failed floor advances it through
              // next().
              adRetryTimeout.reset()
              LogHolder.logger.fine { "MaxMediatorLoader [REWARDED][Applovin Max Multiadunits] Mode(1): return $loadResult" }
              publish(loadResult)
              state = idleState
              finishLoad(false)
              // This exits only the floor-walk coroutine and skips the finishLoad at the end. The
              // enclosing coroutineScope still waits for scheduleLoad to finish.
              return@launch
            }
            else -> {
              attemptRecorder?.record(
                attemptRecord = AttemptRecord(
                  configId = biddingConfig.settings().id,
                  floor = floor.value,
                  adUnitId = biddingConfig.adUnitId(),
                  loadTimeMs = calendar.now() - startTime
                )
              )
            }
          }

          // The wait happens only between floors: with three floors, delays follow indexes 0 and 1
          // but not 2.
          if (retryIndex < biddingConfig.floors().lastIndex) {
            val delayMs = adRetryTimeout.next()
            LogHolder.logger.fine {
              "MaxMediatorLoader [REWARDED][Applovin Max Multiadunits] Mode(1): delay $delayMs"
            }
            delay(delayMs)
          } else {
            LogHolder.logger.fine {
              "MaxMediatorLoader [REWARDED][Applovin Max Multiadunits] Mode(1): delay skipped"
            }
          }
        }

        // This is reached when every floor fails or the cancellation check breaks the loop.
        state = idleState
        finishLoad(false)
      }
    }
  }
}
