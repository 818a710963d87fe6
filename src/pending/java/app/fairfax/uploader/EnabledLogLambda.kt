/*
 * Logs the enabled flag at info level each time it is invoked.
 */
package app.fairfax.uploader

import app.fairfax.log.FairFaxLog

internal class EnabledLogLambda {
    suspend operator fun invoke(enabled: Boolean) {
        FairFaxLog.i("[FAIRFAX][UPLOADER] is enabled $enabled")
    }
}
