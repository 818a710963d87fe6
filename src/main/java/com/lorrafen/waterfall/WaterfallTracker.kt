/*
 * Defines how a waterfall is recorded: a start call, per-response attempt start and finish calls,
 * and a final finish call. It also holds an optional step listener and exposes the collected data,
 * which may be null.
 */
package com.lorrafen.waterfall

import com.mopub.network.AdResponse

interface WaterfallTracker {
    var adUnitId: String?
    var waterfallStepListener: WaterfallStepListener?
    fun getWaterfallData(): WaterfallData?

    fun startWaterfall()
    fun startAttempt(adResponse: AdResponse)
    fun finishAttempt(errorMessage: String)
    fun finishWaterfall(errorMessage: String?)
}
