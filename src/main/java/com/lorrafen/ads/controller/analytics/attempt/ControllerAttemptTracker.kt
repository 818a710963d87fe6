/*
 * Collects the timing and outcome of each ad provider within one load cycle and assembles them
 * into a ControllerAttemptData. Calls are expected in order: onLoadCycleStart, then
 * onAdProviderStart and onAdProviderFinish for each provider, then onLoadCycleFinish, which
 * returns the data and resets all state. A provider stays in providerDataBuilders only between its
 * start and finish; results finished while no cycle is open are dropped.
 */
package com.lorrafen.ads.controller.analytics.attempt

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.controller.analytics.attempt.data.AdProviderData
import com.lorrafen.ads.controller.analytics.attempt.data.ControllerAttemptData
import com.lorrafen.log.BaseLog
import com.lorrafen.utils.CalendarProvider

private const val TAG = "[ControllerAttemptTracker]"

class ControllerAttemptTracker(
    private val adType: AdType,
    private val calendar: CalendarProvider,
    private val log: BaseLog
) {

    private var attemptBuilder: ControllerAttemptData.Builder? = null
    private val providerDataBuilders: MutableMap<AdProvider, AdProviderData.Builder> =
        mutableMapOf()

    /**
     * Replaces any attempt that was not yet finished without building it; provider builders
     * already started are kept.
     */
    fun onLoadCycleStart(impressionId: ImpressionId) {
        attemptBuilder = ControllerAttemptData.Builder(adType, impressionId)
    }

    fun onAdProviderStart(adProvider: AdProvider) {
        // A repeated start only warns; the new builder overwrites the old one and resets its start
        // timestamp.
        if (providerDataBuilders.containsKey(adProvider)) {
            log.w("$TAG ad provider already started")
        }
        val builder = AdProviderData.Builder(adProvider)
            .setStartTimestamp(calendar.nowTimestamp())
        providerDataBuilders[adProvider] = builder
    }

    fun onAdProviderFinish(
        providerName: AdProvider,
        adNetwork: AdNetwork? = null,
        cpm: Double? = null,
        issue: String? = null,
        exception: Throwable? = null
    ) {
        val builder = providerDataBuilders[providerName]
        if (builder == null) {
            log.w("$TAG ad provider was finished before starting")
            return
        }
        builder.setEndTimestamp(calendar.nowTimestamp())
        val customOfferBuilder = builder
            .let {
                // A non-null cpm marks success even if an issue or exception is also given;
                // otherwise the exception message is recorded, and failing that the issue.
                return@let if (cpm != null) {
                    it.setSuccess(true)
                        .setAdNetwork(adNetwork)
                        .setCpm(cpm)
                } else if (exception != null) {
                    it.setIssue(exception.message)
                } else {
                    it.setIssue(issue)
                }
            }
        attemptBuilder?.addAdProviderData(customOfferBuilder.build())
        providerDataBuilders.remove(providerName)
    }

    fun onLoadCycleFinish(): ControllerAttemptData? {
        val data = attemptBuilder?.build()
        attemptBuilder = null
        providerDataBuilders.clear()
        return data
    }
}
