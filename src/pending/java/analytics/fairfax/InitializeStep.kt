/*
 * Loads keys and, on success, creates the session and an uploader over the local event database
 * and a signed remote sender. Then it signals readiness. Any exception inside the success branch
 * is not caught by runCatching and propagates out of run.
 */
package analytics.fairfax

import app.fairfax.uploader.FairFaxUploader
import remote.RemoteSender
import com.lorrafen.analytics.fairfax.data.storage.db.FairFaxDatabase
import fairfax2.FairFaxEventsRepositoryImpl
import fairfax2.FairFaxRemoteRepositoryImpl
import analytics.AnalyticsLogger
import java.util.logging.Level
import mapping.EventMapper

class InitializeStep(
    private val analytics: FairFaxAnalytics,
    private val onReady: () -> Unit,
) {
    suspend fun run() {
        kotlin.runCatching {
            // If reading the keys throws, the success branch is skipped, the failure is logged and
            // onReady is never called.
            analytics.repository.getKeys()
        }.onSuccess { keys ->
            analytics.session = FairFaxSession(
                analytics.context,
                keys.apiKey,
                keys.hmacKey,
                analytics.scope,
                analytics.configFlow
            )

            FairFaxUploader(
                analytics.configFlow,
                analytics.analyticsConfig,
                analytics.deviceInfo,
                FairFaxEventsRepositoryImpl(
                    FairFaxDatabase.getInstance(analytics.context).dao(),
                    EventMapper()
                ),
                FairFaxRemoteRepositoryImpl(
                    analytics.configFlow.value,
                    analytics.trackerHolder.value,
                    RemoteSender(keys.apiKey, keys.hmacKey, analytics.deviceInfo)
                ),
                analytics.scope
            )

            AnalyticsLogger.log(Level.FINE, "[FAIRFAX]: INITIALIZED")
            // Called only after the session is assigned, so code reacting to readiness finds it
            // non-null.
            onReady()
        }.onFailure {
            AnalyticsLogger.log(Level.SEVERE, "[FAIRFAX]: FAILED TO LOAD KEYS, INIT FAILED")
        }
    }
}
