/*
 * Checks whether a shown ad rendered as one flat color. The show timer runs while the tracked
 * activity is resumed; when it completes, a screenshot of the ad layout is taken, saved for
 * debugging, checked by BrokenRenderChecker and recycled, with the chain subscribed on the
 * computation scheduler. A broken result is logged through the logger, and the tracker destroys
 * itself when the check ends.
 */
package com.lorrafen.ads.safety.adtracker.brokenrender

import android.app.Activity
import com.lorrafen.ads.controller.banner.utils.OneTimeTimer
import com.lorrafen.ads.controller.banner.utils.Timer
import com.lorrafen.ads.safety.adtracker.AdTracker
import com.lorrafen.ads.safety.adtracker.AdWrapFrameLayout
import com.lorrafen.ads.safety.log.SafetyLog
import com.lorrafen.lifecycle.activity.ActivityState
import com.lorrafen.lifecycle.activity.ActivityTracker
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference

private const val TAG = "[BrokenRender]"

/**
 * Broken ads render tracker.
 * After the show timer completes, a screenshot of the ad view is taken, scaled down
 * and checked whether all of its pixels are equal to the first pixel.
 */
class BrokenRenderAdTracker(
  activity: Activity,
  adWrapFrameLayout: AdWrapFrameLayout,
  activityTracker: ActivityTracker,
  timeShowMillis: Long,
  private val screenshotCreator: BrokenRenderScreenshotCreator,
  private val brokenRenderChecker: BrokenRenderChecker,
  private val logger: BrokenRenderLogger,
  private val bitmapSaver: BrokenRenderBitmapSaver
) : AdTracker {

  private val activityRef = WeakReference(activity)
  private var adWrapFrameLayout: AdWrapFrameLayout? = adWrapFrameLayout
  private val showTimer: Timer = OneTimeTimer(timeShowMillis, SafetyLog) { onShowTimerComplete() }
  private var activityDisposable: Disposable? = null

  init {
    activityDisposable =
        activityTracker
          .asObservable()
          .filter { event -> event.second == activityRef.get() }
          .subscribe { event ->
            if (showTimer.isCompleted.not()) {
              when (event.first) {
                // activity resumed
                ActivityState.RESUMED -> startOrResumeShowTimer()
                // activity paused
                ActivityState.PAUSED -> pauseShowTimer()
              }
            }
          }
  }

  private fun startOrResumeShowTimer() {
    SafetyLog.d("$TAG show timer resumed")
    showTimer.start()
  }

  private fun onShowTimerComplete() {
    // With the activity or layout gone, as after destroy, the method returns without running the
    // check.
    val targetActivity = activityRef.get() ?: return
    val adWrapLayout = adWrapFrameLayout ?: return
    screenshotCreator
      .createScreenshot(targetActivity, adWrapLayout)
      .doOnSuccess { sourceBitmap ->
        bitmapSaver.save(sourceBitmap, FILE_NAME_ORIGINAL_SCREENSHOT)
      }
      .map { bitmap ->
        val result = brokenRenderChecker.check(bitmap)
        // The source screenshot is recycled right after the check; nothing further down the chain
        // uses the bitmap.
        bitmap.recycle()
        SafetyLog.v("$TAG broken render checked, result=$result")
        result
      }
      .filter { brokenRender -> brokenRender }
      .doOnSuccess {
        SafetyLog.i("$TAG broken render detected")
        logger.logBrokenRender()
      }
      .subscribeOn(Schedulers.computation())
      .doFinally { destroy() }
      .subscribe()
  }

  private fun pauseShowTimer() {
    SafetyLog.d("$TAG show timer paused")
    showTimer.stop()
  }

  override fun destroy() {
    SafetyLog.d("$TAG destroy")
    activityDisposable?.dispose()
    activityDisposable = null
    activityRef.clear()
    adWrapFrameLayout = null
  }
}
