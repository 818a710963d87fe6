/*
 * Tracks which screen the app shows and reports how long each one stayed visible. Going to the
 * background resets the screen to null, and a resumed ad activity switches it to the ads screen;
 * other callers report screens through handleNewScreen. Each real change restarts the
 * elapsed-realtime timer, logs the outgoing screen if it lasted long enough, and then shifts
 * current into previous.
 */
package com.lorrafen.ads.analytics.screen

import android.os.SystemClock
import com.lorrafen.ads.isAdActivity
import com.lorrafen.analytics.param.TimeStep
import com.lorrafen.analytics.param.getTimeDelta
import com.lorrafen.lifecycle.activity.ActivityState
import com.lorrafen.lifecycle.activity.ActivityTracker
import com.lorrafen.lifecycle.app.ApplicationState
import com.lorrafen.lifecycle.app.ApplicationTracker

class ScreenNameControllerImpl constructor(
    applicationTracker: ApplicationTracker,
    activityTracker: ActivityTracker,
    private val logger: ScreenNameLogger
) : ScreenNameControllerExt {

    /**
     * [new screen name][handleNewScreen] or null if there is no screen.
     */
    override var currentScreen: String? = null

    override var previousScreen: String? = null
    private var appScreenTime = 0L

    // Clear the screen on app state 100, switch to the ads screen when an ad activity resumes
    init {
        applicationTracker.asObservable(true)
            .filter { state -> state == ApplicationState.BACKGROUND }
            .subscribe { handleNewScreen(null) }

        activityTracker.asActivityInStateObservable(ActivityState.RESUMED)
            .filter { activity -> activity.isAdActivity() }
            .subscribe { handleNewScreen(ADS_SCREEN) }
    }

    override fun handleNewScreen(newScreen: String?) {
        // A repeated report of the same screen, null included, is ignored, so the timer keeps
        // running.
        if (currentScreen == newScreen) return
        val currentTime = SystemClock.elapsedRealtime()
        val appScreenTime = this.appScreenTime
        this.appScreenTime = currentTime

        //Logging
        currentScreen?.let { screen ->
            val screenTimeMillis = currentTime - appScreenTime
            // The comparison is strictly greater, so a screen shown for exactly 1000 ms is not
            // logged and one shown for 1001 ms is.
            if (screenTimeMillis > MIN_SCREEN_TIME_TO_LOG_MILLIS) {
                logger.logAppScreenTime(screen, getTimeDelta(appScreenTime, currentTime, TimeStep.STEP_1S))
            }
        }

        //ReAssign
        previousScreen = currentScreen
        currentScreen = newScreen
    }
}
