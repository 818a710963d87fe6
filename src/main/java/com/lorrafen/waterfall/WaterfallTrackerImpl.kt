/*
 * Records ad-loading waterfalls as a sequence of timed attempts for one ad unit. startWaterfall
 * sets an in-progress flag and clears the previous run. startAttempt and finishAttempt open and
 * close one attempt at a time, and finishWaterfall closes any attempt still open and clears the
 * flag. Each step is sent to the listener. Calls made in the wrong order are logged and ignored.
 * getWaterfallData returns the finished attempts only when no run is in progress.
 */
package com.lorrafen.waterfall

import com.mopub.common.logging.MoPubLog
import com.mopub.network.AdResponse
import java.util.concurrent.atomic.AtomicBoolean

internal class WaterfallTrackerImpl : WaterfallTracker {

//region WaterfallStepListener
    override var waterfallStepListener: WaterfallStepListener? = null
//endregion

//region WaterfallTracker

    override var adUnitId: String? = null
        set(value) {
            // Changing the id during a run is only logged; the new value is still stored, so later
            // logs and step events carry it.
            if (field != value && isInProgress.get())
                MoPubLog.log(MoPubLog.SdkLogEvent.ERROR, "AdUnitId changed in progress")

            MoPubLog.log(MoPubLog.SdkLogEvent.CUSTOM, "AdUnitId changed from $field to $value")

            field = value
        }

    /**
     * The single open attempt; null means none is open, which startAttempt requires and
     * finishAttempt needs.
     */
    private var currentAttempt: CurrentAttemptData? = null
    /**
     * Finished attempts in order; cleared by each startWaterfall, so it only ever describes the
     * latest run.
     */
    private val attempts: MutableList<WaterfallAttemptData> = mutableListOf()

    private val isInProgress: AtomicBoolean = AtomicBoolean(false)

    override fun getWaterfallData(): WaterfallData? {
        if (isInProgress.get()) {
            MoPubLog.log(MoPubLog.SdkLogEvent.ERROR,
                    "Can't get waterfall data, waterfall is in progress, adUnit: $adUnitId")

            return null
        }

        // A snapshot copy, so the returned data does not change when a later run clears or appends
        // to the list.
        val attemptsData = attempts.toList()

        if (attemptsData.isEmpty())
            MoPubLog.log(MoPubLog.SdkLogEvent.CUSTOM, "Attempts are empty, adUnit: $adUnitId")

        return WaterfallData(attemptsData)
    }

    override fun startWaterfall() {
        // getAndSet tests and sets the flag in one step, so a second start before finishWaterfall
        // is rejected and the recorded attempts are not wiped.
        if (isInProgress.getAndSet(true)) {
            MoPubLog.log(MoPubLog.SdkLogEvent.ERROR, "Can't start waterfall, already started, skipped, adUnit: $adUnitId")
            return
        }

        MoPubLog.log(MoPubLog.SdkLogEvent.CUSTOM, "adUnit: $adUnitId")

        // The listener sees Start before the old attempts are cleared.
        waterfallStepListener?.onWaterfallStep(WaterfallStep.Start(adUnitId))

        // clear attempts
        attempts.clear()
    }

    override fun startAttempt(adResponse: AdResponse) {
        if (!isInProgress.get()) {
            MoPubLog.log(MoPubLog.SdkLogEvent.ERROR,
                    "Can't start attempt, waterfall not started, skipped, adUnit: $adUnitId")
            return
        }

        // Only one attempt may be open; a second start is dropped and the first attempt keeps its
        // start time.
        if (currentAttempt != null) {
            MoPubLog.log(MoPubLog.SdkLogEvent.ERROR,
                    "Can't start attempt, previous is in progress, skipped, adUnit: $adUnitId")
            return
        }

        MoPubLog.log(MoPubLog.SdkLogEvent.CUSTOM, "adUnit: $adUnitId")

        waterfallStepListener?.onWaterfallStep(WaterfallStep.AttemptStart(adUnitId, adResponse))

        currentAttempt = CurrentAttemptData(adResponse)
    }

    override fun finishAttempt(errorMessage: String) {
        if (!isInProgress.get()) {
            MoPubLog.log(MoPubLog.SdkLogEvent.ERROR, "Can't finish attempt, waterfall not started, skipped, adUnit: $adUnitId")
            return
        }

        // The local copy lets the null check smart-cast the mutable property.
        val currAttempt = currentAttempt
        if (currAttempt == null) {
            MoPubLog.log(MoPubLog.SdkLogEvent.ERROR, "Can't finish attempt, attempt wasn't started, skipped, adUnit: $adUnitId")
            return
        }

        MoPubLog.log(MoPubLog.SdkLogEvent.CUSTOM, "error: $errorMessage, adUnit: $adUnitId")

        waterfallStepListener?.onWaterfallStep(WaterfallStep.AttemptEnd(adUnitId, errorMessage))

        // Attempts closed here are always recorded as failures; only finishWaterfall can record a
        // success.
        attempts.add(createWaterfallAttemptData(currAttempt, false))
        currentAttempt = null
    }

    override fun finishWaterfall(errorMessage: String?) {
        MoPubLog.log(MoPubLog.SdkLogEvent.CUSTOM, "finishing waterfall")

        // Clearing the flag here makes getWaterfallData usable again even when this call is
        // rejected.
        if (!isInProgress.getAndSet(false)) {
            MoPubLog.log(MoPubLog.SdkLogEvent.ERROR, "Can't finish waterfall, waterfall not started, skipped, adUnit: $adUnitId")
            return
        }

        // An attempt still open at the end counts as a success exactly when errorMessage is null.
        currentAttempt?.let {
            MoPubLog.log(MoPubLog.SdkLogEvent.CUSTOM, "finish attempt with error: $errorMessage, adUnit: $adUnitId")

            // finish current attempt before finishing waterfall
            attempts.add(createWaterfallAttemptData(it, errorMessage == null))
        }

        waterfallStepListener?.onWaterfallStep(WaterfallStep.End(adUnitId, errorMessage))

        currentAttempt = null
    }
//endregion

    private fun createWaterfallAttemptData(currentAttempt: CurrentAttemptData, isSuccess: Boolean): WaterfallAttemptData {
        val impressionData = currentAttempt.adResponse.impressionData
        // Missing impression data gives zero revenue and empty names.
        val publisherRevenue = impressionData?.publisherRevenue ?: 0.0

        // Revenue passes through its decimal string, so 0.0025 becomes exactly 2.5 after the
        // multiplier instead of keeping the binary error that BigDecimal(Double) would carry.
        // Duration is the current time minus the start time.
        return WaterfallAttemptData(
            impressionData?.adGroupName ?: "",
            impressionData?.adUnitName ?: "",
            publisherRevenue.toString().toBigDecimal().times(CPM_MULTIPLIER).toDouble(),
            currentAttempt.startTimestamp,
            System.currentTimeMillis() - currentAttempt.startTimestamp,
            isSuccess)
    }

    private data class CurrentAttemptData(val adResponse: AdResponse) {
        /**
         * Set when startAttempt builds the object, so it marks the attempt's start.
         */
        val startTimestamp: Long = System.currentTimeMillis()
    }
}
