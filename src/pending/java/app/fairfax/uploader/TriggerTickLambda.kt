/*
 * Runs in onEach on the ticker, logging one info line per tick.
 */
package app.fairfax.uploader

import app.fairfax.log.FairFaxLog

/**
 * Loguje trigger tick.
 */
internal class TriggerTickLambda {
    suspend operator fun invoke(upstreamValue: Unit) {
        FairFaxLog.i("[FAIRFAX][UPLOADER][TRIGGER] Tick")
    }
}
