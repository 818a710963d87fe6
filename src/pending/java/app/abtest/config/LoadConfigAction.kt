/*
 * Reads the A/B test config JSON from the app's assets and parses it with the provider's Gson,
 * returning null instead of throwing.
 */
package app.abtest.config

import abtestlog.AbTestLog
import streams.StreamText

import java.util.logging.Level

class LoadConfigAction(val provider: AbAutoDistributorConfigProvider) {
    fun load(): AbAutoDistributorConfig? {
        return try {
            val jsonString = StreamText.readText(provider.context.assets.open("sdk/ab_test.json"))
            provider.gson.fromJson(jsonString, AbAutoDistributorConfig::class.java)
        } catch (ex: Exception) {
            val log = AbTestLog.log
            val level = Level.FINE
            if (log.enabled) {
                LogHelper.log("[AbAutoConfigProvider] Can't read config, exception: ", ex.message, log.logger, level)
            }
            null
        }
    }
}
