/*
 * Sends the revenue earned since the last report as an ads_value event, checking only when the
 * session tracker emits code 101. A persisted send time and revenue baseline are kept in
 * preferences. When an event arrives on a calendar day other than the last send's, it computes
 * total revenue minus the baseline under a lock, advances both stored values, then sends the
 * difference if it is nonzero. A one-time migration at construction rebases the stored revenue
 * against the current Metrics totals.
 */
package revenue

import app.valrirex.AdStatsPrefs
import android.os.Bundle
import calendar.Calendar2
import coroutine.AppScopes
import event.AdValueEvent
import event.type.AdValueType
import java.util.Calendar
import java.util.concurrent.locks.ReentrantLock
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import logging.LogHolder
import metrics.Metrics
import session.SessionTracker
import sharedprefs.BasePreference
import sharedprefs.Preference

internal class SessionRevenueTracker(
    storage: AdStatsPrefs,
    sessionTracker: SessionTracker,
    private val metrics: Metrics,
    private val loggingEnabled: Boolean,
    calendar: Calendar2,
    private val analytics: AnalyticsHolder
) {

    private val lastSendTime: Preference<Long> = storage.preferences.preference(LAST_SEND_TIME_KEY, 0L)
    private val storedRevenue: Preference<Double> = storage.preferences.preference(REVENUE_KEY, 0.0)
    private val lock = ReentrantLock()

    init {
        // Without a stored time, get() would return the 0 default, an epoch date, and the first
        // event would report at once.
        if (!(lastSendTime as BasePreference<Long>).exists()) {
            lastSendTime.set(System.currentTimeMillis())
        }

        if (storage.revenueTrackerVersion < 1) {
            val oldRevenue: Double = storedRevenue.get()
            val revenueTotal = metrics.newRevenue().latest().value.microUnits/1_000.0 +
                metrics.internalRevenue().latest().value.microUnits/1_000.0 +
                metrics.externalRevenue().latest().value.microUnits/1_000.0
            // E.g. a total of 10.0 and a stored 4.0 give a baseline of 6.0, so the next send
            // reports 4.0 plus later earnings.
            val newRevenue = revenueTotal - oldRevenue
            storedRevenue.set(newRevenue)
            LogHolder.config.config(
                "[REVENUE] Migration. Old revenue: $oldRevenue. New revenue start: $revenueTotal - old revenue = $newRevenue"
            )
            storage.revenueTrackerVersion = 1
        }

        EventCodeFilterFlow(sessionTracker.events()).onEach {
            val currentTime = System.currentTimeMillis()
            val savedTime = lastSendTime.get()

            // Day of year is paired with year, so the same day in different years still counts as
            // a new day.
            if (dayOf(System.currentTimeMillis()) != dayOf(savedTime)) {
                // The lock keeps the baseline read and the two writes together as one step.
                lock.lock()
                val revenueTotal = metrics.newRevenue().latest().value.microUnits/1_000.0 +
                    metrics.internalRevenue().latest().value.microUnits/1_000.0 +
                    metrics.externalRevenue().latest().value.microUnits/1_000.0

                val revenueToSend = revenueTotal - storedRevenue.get()
                storedRevenue.set(revenueTotal)
                lastSendTime.set(currentTime)
                lock.unlock()

                logInfo { "[REVENUE] Send. Total revenue: $revenueTotal. Revenue to send: $revenueToSend" }

                // A zero difference sends nothing, but the baseline and send time have already
                // advanced.
                if (revenueToSend != 0.0) {
                    analytics.analytics.send(
                        AdValueEvent(
                            AdValueType.DAILY_REVENUE,
                            "ads_value",
                            Bundle(),
                            revenueToSend,
                            "USD",
                            "",
                            null,
                            null,
                            null
                        )
                    )
                }
            }
        }.launchIn(AppScopes.mainScope)
    }

    // Day of year and year of the given time
    private fun dayOf(timeMillis: Long): Pair<Int, Int> {
        // Calendar.getInstance uses the default time zone, so day boundaries follow local time.
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timeMillis
        return calendar.get(Calendar.DAY_OF_YEAR) to calendar.get(Calendar.YEAR)
    }

    private inline fun logInfo(message: () -> String) {
        if (loggingEnabled) {
            LogHolder.config.info(message())
        }
    }

    private companion object {
        const val LAST_SEND_TIME_KEY = "CmNu3h55SqVQz8JX"
        const val REVENUE_KEY = "p84bSwyXg8BsjqMX"
    }
}
