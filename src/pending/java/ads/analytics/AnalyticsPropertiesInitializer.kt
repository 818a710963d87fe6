/*
 * Sets the "mediation" analytics property from config in a coroutine on the given scope. The
 * coroutine waits for the first mediator the config observation emits. If reading it throws, a
 * message is logged and the default mediator is used, so the property is set in both cases.
 */
package ads.analytics

import ads.mediation.MediatorResolver
import analytics.core.Analytics
import analytics.AnalyticsLogger
import app.config.ConfigManager
import com.lorrafen.ads.AdNetworkMediator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import java.util.logging.Level

/**
 * Track common analytics properties.
 */
internal class AnalyticsPropertiesInitializer(
    private val analytics: Analytics,
    private val scope: CoroutineScope
) {
    private var job: Job? = null

    fun restoreLatest() {
        // Each call launches a new coroutine and keeps only the newest job in the field.
        job = scope.launch {
            restoreLatestMediation()
        }
    }

    private suspend fun restoreLatestMediation() {
        val mediator = runCatching {
            // first() suspends until MediatorResolver maps config once; runCatching turns any
            // failure here into the fallback branch below.
            ConfigManager.getInstance().observe(MediatorResolver(), true)
                .first()
        }.getOrElse {
            val log = AnalyticsLogger.logger
            if (log.isEnabled) {
                log.logger.log(
                    Level.INFO,
                    "Failed to restore mediation config, use fallback [${AdNetworkMediator.DEFAULT.network.networkName}]"
                )
            }
            AdNetworkMediator.DEFAULT
        }
        // The value comes first and the property name second, matching the put order used for
        // events.
        analytics.setProperty(mediator.network.networkName, "mediation")
    }
}
