/*
 * Detects ad clicks that are ignored: once the ad has been visible for the show time, it waits for
 * the first click that passes the area filter, and if the activity is not paused within the close
 * delay after that click, it calls onClickIgnoreDetected on the main thread. Resume and pause
 * events of the tracked activity drive the show timer until it completes, then start and cancel
 * the click subscription instead. Ad size changes keep the area click tracker's filter matched to
 * the layout.
 */
package com.lorrafen.ads.safety.adtracker

import android.app.Activity
import com.lorrafen.ads.controller.banner.utils.OneTimeTimer
import com.lorrafen.ads.controller.banner.utils.Timer
import com.lorrafen.ads.safety.log.SafetyLog
import com.lorrafen.lifecycle.activity.ActivityState
import com.lorrafen.lifecycle.activity.ActivityTracker
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

/**
 * Window after a detected click in which a pause of the activity cancels the ignore report.
 */
private const val CLOSE_DELAY_MILLIS = 2000L

/**
 * User click ignore tracker.
 * - Track time when ad was shown.
 * - Track user click.
 * - Track activity change.
 * If no activity change follows a user click within the close delay, the click is treated as ignored.
 */
abstract class BaseUserClickAdTracker(
  private val tag: String,
  activity: Activity,
  adWrapFrameLayout: AdWrapFrameLayout,
  activityTracker: ActivityTracker,
  timeShowMillis: Long,
  private val areaClickTracker: AreaClickTracker,
  private val closeDelayMillis: Long = CLOSE_DELAY_MILLIS
) : AdTracker {

  /**
   * Held weakly so the tracker does not keep the activity alive; lifecycle events for any other
   * activity are filtered out by comparing against it.
   */
  private val activityRef = WeakReference(activity)
  protected var adWrapFrameLayout: AdWrapFrameLayout? = adWrapFrameLayout
    private set
  /**
   * Stopped on pause and started on resume; its callback begins click tracking once the show time
   * has elapsed.
   */
  private val showTimer: Timer = OneTimeTimer(timeShowMillis, SafetyLog) { startClickTimer() }

  protected val activity: Activity?
    get() = activityRef.get()

  private var clickDisposable: Disposable? = null
  private val disposables = CompositeDisposable()

  init {
    disposables.add(
      adWrapFrameLayout.sizeObservable
        .subscribe { adSize -> areaClickTracker.onSizeChanged(adSize) }
    )
    disposables.add(
      activityTracker
        .asObservable()
        .filter { event -> event.second == activityRef.get() }
        .subscribe { event ->
          when (event.first) {
            // activity resumed
            ActivityState.RESUMED -> {
              // Before the show time has elapsed, lifecycle events only drive the timer;
              // afterwards they start and cancel click tracking, so a click counts only while the
              // activity is in the foreground.
              if (showTimer.isCompleted.not()) {
                startOrResumeShowTimer()
              } else {
                startClickTimer()
              }
            }
            // activity paused
            ActivityState.PAUSED -> {
              if (showTimer.isCompleted.not()) {
                pauseShowTimer()
              } else {
                cancelClickTimer()
              }
            }
          }
        }
    )
  }

  private fun startOrResumeShowTimer() {
    SafetyLog.d("$tag show timer resumed")
    showTimer.start()
  }

  private fun pauseShowTimer() {
    SafetyLog.d("$tag show timer paused")
    showTimer.stop()
  }

  private fun startClickTimer() {
    SafetyLog.d("$tag show complete, start tracking clicks")
    val adWrapLayout = adWrapFrameLayout
    // The layout is null after destroy, and then no click tracking is started.
    if (adWrapLayout == null) {
      SafetyLog.w("$tag can't start click tracking: adWrapFrameLayout is null")
      return
    }

    // Disposing this during the delay, on pause or destroy, cancels the report, which is how a
    // screen change after a click is told apart from an ignored click.
    clickDisposable =
        adWrapLayout
          .clickObservable
          .filter { motionEvent ->
            areaClickTracker.filterClickEvent(motionEvent)
          }
          .firstOrError()
          .doOnSuccess { SafetyLog.d("$tag click detected, start tracking screen change") }
          .delay(closeDelayMillis, TimeUnit.MILLISECONDS)
          .ignoreElement()
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe {
            SafetyLog.i("$tag click ignore detected")
            onClickIgnoreDetected()
          }
  }

  private fun cancelClickTimer() {
    SafetyLog.d("$tag cancel tracking clicks")
    clickDisposable?.dispose()
    clickDisposable = null
  }

  protected abstract fun onClickIgnoreDetected()

  override fun destroy() {
    SafetyLog.d("$tag destroy")
    showTimer.stop()
    cancelClickTimer()
    // Ends the size and lifecycle subscriptions, so no later event can restart a timer.
    disposables.dispose()
    activityRef.clear()
    adWrapFrameLayout = null
  }
}
