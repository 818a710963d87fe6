/*
 * Callbacks for recording network load attempts in one auction. An impression start opens the
 * auction, load starts and results keyed by NetworkAttemptKey build per-attempt data, and a finish
 * call, with or without an SDK error, closes it with the winning result if there is one.
 */
package app.ads.dalvavel

import app.dalvavel.AdLoadResult
import app.dalvavel.NetworkAttemptKey
import app.dalvavel.DalvaVelAdapter
import impression.AdEventContext
import dalvavel.DalvaVelSettings

internal interface DalvaVelAttemptTracker {

    fun onDalvaVelLoadStart(
        adapter: DalvaVelAdapter<*, *>,
        attemptKey: NetworkAttemptKey,
        price: Double?,
        timeout: Double,
        poundMode: DalvaVelSettings.PoundMode,
    )

    fun onImpressionStart(impressionId: AdEventContext, timestampMillis: Long)

    fun onAuctionFinished(result: AdLoadResult.AdLoadSuccess<*>?)

    fun onAuctionFinishedWithError(result: AdLoadResult.AdLoadSuccess<*>?, adSdkError: String?)

    fun onDalvaVelResultReused(
        adapter: DalvaVelAdapter<*, *>,
        result: AdLoadResult.AdLoadSuccess<*>,
        price: Double?,
        timeout: Double,
        poundMode: DalvaVelSettings.PoundMode,
    )

    fun onDalvaVelResult(result: AdLoadResult<*>, attemptKey: NetworkAttemptKey)

    fun clearAllAttempts()
}
