package config.request

import android.os.SystemClock
import com.google.gson.JsonElement
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

/**
 * Fetches the main config, saves it, and reports each outcome to tracking. It reads the stored
 * ETag and sandbox id and runs executeRequest on requestManager's dispatcher. On success it hands
 * the data to saveNewConfig and updates the p_conf_id global param. The failure, non-Success and
 * saved paths each report a ConfigStatus with the same data, metrics and parser.
 */
private suspend fun CoroutineScope.sendConfigRequest(
    metricsProvider: MetricsProvider?,
    headersString: Map<String, JsonElement>?,
    firstSession: Boolean,
    requestManager: RequestManager2,
    abTests: AbTests?,
    fromCache: Boolean
): SubmitResult {
    val settings = requestManager.settings
    val tracking = requestManager.tracking

    val data = metricsProvider?.prepareData(headersString)
    val metrics = metricsProvider?.metrics
    val startFetchTime = SystemClock.elapsedRealtime()
    val parser = RamInfoHolder()
    // parser.firstSession is only ever raised here, never cleared.
    if (firstSession && !parser.firstSession) {
        parser.firstSession = true
    }

    val config = try {
        // A missing stored ETag becomes an empty string rather than null.
        val oldETag = settings.preferences.getString("config_etag", "").orEmpty()
        val sandboxId: String? = settings.preferences.getString("sandbox_id", null)

        withContext(requestManager.dispatcher) {
            requestManager.executeRequest(
                fromCache,
                "ConfigRequest",
                { status: ConfigStatus ->
                    requestManager.tracking.reportConfigUpdated(status, data, metrics, parser)
                },
                abTests,
                metricsProvider,
                headersString,
                "https://cfg.example/api/v1/init",
                oldETag,
                sandboxId
            )
        }
    } catch (e: RequestFailedException) {
        // Only RequestFailedException is caught. It is reported as ConfigException and rethrown,
        // so the caller still sees the failure.
        tracking.reportConfigUpdated(ConfigStatus.ConfigException, data, metrics, parser)
        throw e
    }

    // If the coroutine was cancelled during the request, this throws before lastFetchTime or any
    // saved state changes.
    ensureActive()
    // lastFetchTime records when the fetch started, not when it finished.
    requestManager.lastFetchTime = startFetchTime

    // Any result other than Success, including NotModified, ends here as ConfigError and Fail,
    // without saving.
    if (config !is ConfigResult.Success) {
        tracking.configLoaded(startFetchTime)
        tracking.reportConfigUpdated(ConfigStatus.ConfigError, data, metrics, parser)
        return SubmitResult.Fail
    }

    val res = settings.saveNewConfig(
        config.data,
        config.eTag,
        { status: ConfigStatus ->
            requestManager.tracking.reportConfigUpdated(status, data, metrics, parser)
        }
    )

    // p_conf_id is removed when the new config has no configId, so an earlier id does not linger.
    if (res is SubmitResult.Success) {
        val configId = res.config.analytics?.configId
        if (configId != null) {
            requestManager.globalParams.set("p_conf_id", configId)
        } else {
            requestManager.globalParams.remove("p_conf_id")
        }
    }
    tracking.configLoaded(requestManager.lastFetchTime)
    if (res.isUpdated) {
        tracking.configChanged()
    }
    // ConfigSuccess is reported for whatever result saveNewConfig returned.
    tracking.reportConfigUpdated(ConfigStatus.ConfigSuccess, data, metrics, parser)

    return res
}
