/*
 * Accumulates per-impression ad revenue in a persisted total and reports it at most once per day.
 * Each value from revenueObservable is added to the total. On every STARTED session state, once a
 * day has passed, the total is read, cleared and time-stamped under the lock, and then a non-zero
 * amount goes to RevenueLogger.
 */
package com.lorrafen.ads.analytics.revenue

import android.content.Context
import com.lorrafen.ads.analytics.log.AdsAnalyticsLog
import debug.DebugModeChecker
import com.lorrafen.lifecycle.session.SessionState
import com.lorrafen.lifecycle.session.SessionTracker
import com.lorrafen.utils.CalendarProvider
import io.reactivex.Observable
import java.util.concurrent.locks.ReentrantLock

private const val TAG = "[REVENUE]"
private const val DAY = 24 * 60 * 60 * 1000L

class RevenueTracker(
    settings: RevenueSettings,
    sessionTracker: SessionTracker,
    revenueObservable: Observable<Double>,
    private val context: Context,
    private val calendar: CalendarProvider,
    private val logger: RevenueLogger
) {

    private val sentTimePref = settings.revenueSentTime
    private val revenuePref = settings.revenue

    private val lock = ReentrantLock()

    init {
        // On first run this stamps the current time, so the first report waits a full day.
        if (!sentTimePref.isSet) {
            sentTimePref.set(calendar.nowTimestamp())
        }

        // Check for a pending daily revenue report on session state 101
        sessionTracker.asObservable()
            .flatMap { session -> session.asObservable() }
            .filter { sessionState -> sessionState == SessionState.STARTED }
            .subscribe { logRevenue() }

        //Add revenue after impression
        revenueObservable
            .subscribe { impressionRevenue -> trackRevenue(impressionRevenue) }
    }

    private fun trackRevenue(revenue: Double) {
        lock.lock()
        if (DebugModeChecker.isEnabled(context)) {
            AdsAnalyticsLog.i("$TAG impression revenue $revenue")
        }
        revenuePref.set(revenuePref.get() + revenue)
        if (DebugModeChecker.isEnabled(context)) {
            AdsAnalyticsLog.i("$TAG total revenue ${revenuePref.get()}")
        }
        lock.unlock()
    }

    private fun logRevenue() {
        val currTimestamp = calendar.nowTimestamp()
        val lastSentTimestamp = sentTimePref.get()

        // DAY is 86,400,000 ms: after a report at T, a session start at T+23h returns here, while
        // one at T+25h reports.
        if (currTimestamp - lastSentTimestamp < DAY) {
            return
        }

        lock.lock()
        val sentRevenue = revenuePref.get()
        // After delete, the next trackRevenue adds onto the preference's default value.
        revenuePref.delete()

        // The time is stamped even when the total is zero, so a day without revenue still restarts
        // the 24-hour window.
        sentTimePref.set(calendar.nowTimestamp())
        lock.unlock()

        if (sentRevenue == 0.0) {
            return
        }

        logger.logRevenue(sentRevenue)
    }
}
