/*
 * Sends the session analytics events: a session start marked as first launch or a later return, an
 * app-open event that also records when the app opened, and an app-close event with the close
 * reason, the current screen info and the seconds since the last open. The close event relies on
 * logAppOpened having run first to set the start time.
 */
package com.lorrafen.ads.analytics.session

import android.os.SystemClock
import com.lorrafen.analytics.Analytics
import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.param.TimeStep
import com.lorrafen.analytics.param.getTimeDelta
import com.lorrafen.analytics.provider.AnalyticsInfoProvider

class SessionEventLogger(
    private val latInfoProvider: AnalyticsInfoProvider,
    private val analytics: Analytics = Analytics.getInstance(),
    private val screenNameProvider: AnalyticsInfoProvider
) {

    private var startAppTime: Long = 0L

    /**
     * Only session number 1 is tagged launch. For example, 1 gives launch, while 2 and any later
     * number give altTab.
     */
    fun logSessionStarted(sessionNumber: Int) {
        Event.Builder(EVENT_NAME_START_SESSION)
            .set(TYPE, if (sessionNumber == 1) "launch" else "altTab")
            .also { latInfoProvider.attachToEvent(it) }
            .build()
            .send(analytics)
    }

    fun logAppOpened() {
        startAppTime = SystemClock.elapsedRealtime()
        Event.Builder(EVENT_NAME_APP_OPENED)
            .build()
            .send(analytics)
    }

    fun logAppClosed(reason: AppCloseReason) {
        // elapsedRealtime counts from boot, so a close before any open uses now as the start. The
        // duration is then zero instead of the time since boot.
        val startTime = if (startAppTime <= 0L) {
            SystemClock.elapsedRealtime()
        } else {
            startAppTime
        }
        val now = SystemClock.elapsedRealtime()

        Event.Builder(EVENT_NAME_APP_CLOSED)
            .also { screenNameProvider.attachToEvent(it) }
            .set(REASON, reason.name)
            .set(TIME_1S, getTimeDelta(startTime, now, TimeStep.STEP_1S))
            .build()
            .send(analytics)
    }
}

private const val EVENT_NAME_START_SESSION = "ad_start_session"
private const val EVENT_NAME_APP_OPENED = "ad_app_opened"
private const val EVENT_NAME_APP_CLOSED = "ad_app_closed"
private const val TYPE = "type"
private const val REASON = "reason"
private const val TIME_1S = "time_1s"
