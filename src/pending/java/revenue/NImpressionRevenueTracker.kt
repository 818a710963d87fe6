/*
 * Reports ad revenue whenever the summed impression count has grown by a configured threshold
 * since the last report. At construction it migrates or reconciles stored state by version number,
 * then launches a collector on the IO scope that combines three impression flows. Each report
 * sends current total revenue minus the persisted lastRevenue baseline, then moves the revenue and
 * impression baselines forward through resetImpressionData.
 */
package revenue

import app.valrirex.AdStatsPrefs
import coroutine.AppScopes
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import logging.LogHolder
import metrics.Metrics
import sharedprefs.AdaptedPreference
import sharedprefs.Preference

internal class NImpressionRevenueTracker(
    private var impressionThreshold: Int,
    private val metrics: Metrics,
    private val storage: AdStatsPrefs,
    private val reporter: NImpressionRevenueReporter,
    private val loggingEnabled: Boolean
) {
    // Revenue stored is the sum of all revenues
    private val lastRevenue: Preference<Double> = storage.preferences.preference(LAST_REVENUE_KEY, 0.0)

    init {
        val version = storage.nImpressionVersion
        when {
            // With no stored version there is no baseline yet, so both baselines are taken from
            // the current totals and nothing is reported.
            version == 0 -> {
                resetImpressionData()
                storage.nImpressionConfigCount = impressionThreshold
                storage.updateNImpressionVersion()
            }
            version < 2 -> {
                // call to field reset, then increase version
                LogHolder.config.info("[REVENUE_NIMPRESSION] Migration to v2")
                // Reports everything earned since lastRevenue, then resets both baselines to the
                // current totals and stores the threshold.
                sendRevenueAndReset(impressionThreshold)
                storage.updateNImpressionVersion()
            }
            version < 3 -> {
                // both totals migrated to Metrics
                val impressionTotalNew = totalImpressions() - storage.nImpressionCount2
                // The cast throws ClassCastException if lastRevenue is any other Preference
                // implementation.
                val revenueTotalNew = totalRevenue() - (lastRevenue as AdaptedPreference<Double>).read()
                LogHolder.config.info(
                    "[REVENUE_NIMPRESSION] Migration to Metrics. " +
                        "Old impressions: ${storage.nImpressionCount2}, revenue: ${lastRevenue.read()}\n" +
                        "New impressions start: $impressionTotalNew, new revenue start: $revenueTotalNew"
                )
                resetImpressionData(impressionTotalNew, revenueTotalNew)
                storage.nImpressionConfigCount = impressionThreshold
                storage.updateNImpressionVersion()
            }
            else -> {
                // When the threshold differs from the stored one, pending revenue is reported at
                // once and counting restarts under the new threshold.
                if (storage.nImpressionConfigCount2 != impressionThreshold) {
                    LogHolder.config.info(
                        "[REVENUE_NIMPRESSION] Config change: $impressionThreshold =? ${storage.nImpressionConfigCount2}"
                    )
                    sendRevenueAndReset(impressionThreshold)
                }
            }
        }

        // Logic for sending revenue
        combine(
            ImpressionIdFlow(metrics.newImpressions().updates()),
            ImpressionCountFlow(metrics.internalImpressions().updates()),
            ImpressionTotalFlow(metrics.externalImpressions().updates())
        ) { impressionsNew: Int, impressionsInternal: Int, impressionsExternal: Int ->
            impressionsNew + impressionsInternal + impressionsExternal
        }.onEach { impressionTotalNew ->
            val impressionCountNew = impressionTotalNew - storage.nImpressionLastSent2
            // combine emits only after all three flows have emitted once, then re-sums on every
            // update; e.g. a summed total of 250 against a baseline of 200 gives a count of 50.
            logFine { "[REVENUE_NIMPRESSION] Impressions from last event: $impressionCountNew. Total revenue: ${totalRevenue()}" }

            // If impression count reach configured threshold, send revenue and reset
            if (impressionCountNew >= impressionThreshold && impressionTotalNew != storage.nImpressionLastSent2) {
                // With a threshold of 50 the count of 50 triggers a report; the inequality check
                // only matters for a threshold of 0 or below, where an unchanged total would
                // otherwise resend.
                val revenueTotalNew = totalRevenue()
                // E.g. total revenue 3.5 against a lastRevenue of 2.0 reports 1.5.
                reporter.sendRevenue(revenueTotalNew - lastRevenue.get())
                logInfo { "[REVENUE_NIMPRESSION] Revenue sent: ${revenueTotalNew - lastRevenue.get()}." }
                // Passing in the values already used keeps the new baselines equal to what was
                // just checked and reported.
                resetImpressionData(impressionTotalNew, revenueTotalNew)
            }
        }.launchIn(AppScopes.ioScope)
    }

    /**
     * Adds the latest values of the same three impression metrics that the combined flow sums.
     */
    private fun totalImpressions(): Int {
        return metrics.newImpressions().latest().value +
            metrics.internalImpressions().latest().value +
            metrics.externalImpressions().latest().value
    }

    /**
     * In USD
     */
    private fun totalRevenue(): Double {
        // Each metric's microUnits is divided by 1,000.0 before adding; e.g. 2,500 microUnits
        // contributes 2.5.
        return metrics.newRevenue().latest().value.microUnits/1_000.0 +
            metrics.internalRevenue().latest().value.microUnits/1_000.0 +
            metrics.externalRevenue().latest().value.microUnits/1_000.0
    }

    /**
     * Uses the current totals for both the report and the new baselines, then stores the given
     * threshold.
     */
    private fun sendRevenueAndReset(threshold: Int) {
        val revenue = totalRevenue() - lastRevenue.get()
        reporter.sendRevenue(revenue)
        resetImpressionData()
        storage.nImpressionConfigCount = threshold
    }

    /**
     * Null arguments fall back to reading the current totals from metrics; only lastRevenue and
     * nImpressionLastSent are written.
     */
    private fun resetImpressionData(impressionTotalNew: Int? = null, revenueTotalNew: Double? = null) {
        LogHolder.config.fine(
            "[REVENUE_NIMPRESSION] resetImpressionData. impressions: $impressionTotalNew, revenue: $revenueTotalNew"
        )
        val impressionTotal = impressionTotalNew ?: totalImpressions()
        val revenueTotal = revenueTotalNew ?: totalRevenue()
        lastRevenue.set(revenueTotal)
        storage.nImpressionLastSent = impressionTotal
    }

    /**
     * Being inline, the message lambda is built only when loggingEnabled is true.
     */
    private inline fun logInfo(message: () -> String) {
        if (loggingEnabled) {
            LogHolder.config.info(message())
        }
    }

    private inline fun logFine(message: () -> String) {
        if (loggingEnabled) {
            LogHolder.config.fine(message())
        }
    }

    companion object {
        /**
         * Preference key under which lastRevenue, the revenue total at the last report, is stored.
         */
        private const val LAST_REVENUE_KEY = "nimpression_revenue"
    }
}
