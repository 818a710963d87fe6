/*
 * Holds the shared state for FairFax analytics: context, scope, storage and session helpers, the
 * key repository and a mutable configuration flow. InitializeStep reads keys through it and fills
 * in the session. The action classes then reach the client through that session.
 */
package analytics.fairfax

import android.content.Context
import app.activity.ActivityTracker
import fairfax2.FairFaxDependencies
import fairfax2.KeysRepositoryImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import connection.ConnectionManager
import config.FairFaxConfig
import core.AnalyticsModule
import keys.KeysAssetReader
import adjust.AdjustStateTracker
import java.util.concurrent.atomic.AtomicBoolean

class FairFaxAnalytics(
    val context: Context,
    val scope: CoroutineScope,
    activityTracker: ActivityTracker,
    val adjustStateTracker: AdjustStateTracker,
) {
    val initialized = AtomicBoolean()

    val analyticsConfig = AnalyticsModule.get()
    val eventStorage = analyticsConfig.eventStorage
    val sessionManager = analyticsConfig.sessionManager
    val deviceInfo = ConnectionManager.get(context)
    val repository = KeysRepositoryImpl(KeysAssetReader(context))

    /**
     * Starts disabled with default limits. The same flow instance is later handed to each session
     * and to the uploader.
     */
    val configFlow: MutableStateFlow<FairFaxConfig> = MutableStateFlow(
        FairFaxConfig(
            enabled = false,
            batchSize = 60,
            maxMemoryCount = 50,
            maxSuccessCount = 20,
            maxBatchSizeBytes = 1024 * 1024,
            trackEventWhitelist = emptyList()
        )
    )

    val trackerImpl = FairFaxDependencies(context, scope)

    /**
     * Null until InitializeStep loads the keys successfully; SendPendingEvents returns without
     * work while it is null.
     */
    var session: FairFaxSession? = null
    /**
     * Built on first access, which happens when InitializeStep constructs the remote repository.
     */
    val trackerHolder = lazy {
        BaseParamsResolverFactory(
            this,
            activityTracker
        )
    }
}
