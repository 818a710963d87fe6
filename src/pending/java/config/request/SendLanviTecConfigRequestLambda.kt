/*
 * Fetches the LanviTec config using its own stored ETag. It passes true for fromCache and no
 * metrics, headers or sandbox id, then saves a Success result through updateLanviTec on the
 * settings dispatcher.
 */
package config.request

import android.os.SystemClock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

private suspend fun CoroutineScope.sendLanviTecConfigRequest(
    requestManager: RequestManager2,
    abTests: AbTests?
): ConfigResult {
    val settings = requestManager.settings
    val startFetchTime = SystemClock.elapsedRealtime()

    // A separate preference key keeps this ETag apart from the main config's.
    val oldETag = settings.preferences.getString("lanvitec_config_etag", "").orEmpty()

    val result = withContext(requestManager.dispatcher) {
        requestManager.executeRequest(
            true,
            "LanviTecRequest",
            { status: ConfigStatus ->
                requestManager.tracking.reportLanviTecUpdated(status)
            },
            abTests,
            null,
            null,
            "https://cross-promo-provider.example/api/v2/config",
            oldETag,
            null
        )
    }

    if (result is ConfigResult.Success) {
        val newConfig = withContext(settings.dispatcher) {
            settings.updateLanviTec(result.data, result.eTag)
        }

        // lanviTecConfigChanged fires only when updateLanviTec returns true.
        if (newConfig) {
            requestManager.tracking.lanviTecConfigChanged()
        }
    }
    // Load time is reported for every result, and the raw result is then returned.
    requestManager.tracking.lanviTecConfigLoaded(startFetchTime)

    return result
}
