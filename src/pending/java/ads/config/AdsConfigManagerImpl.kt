/*
 * Keeps the newest ads config in a shared flow and exposes it both as a suspend getter and as a
 * collectable stream. Construction launches three coroutines in the main app scope: one passes
 * each config to the auction, interstitial and placement describers, one pipes provider configs
 * into the flow, and one logs how long the first config took.
 */
package ads.config

import ads.mediation.MediatorConfigFactory
import app.config.ConfigProvider
import auction.AuctionConfigLogger
import coroutine.AppScopes
import interstitial2.InterstitialConfigLogger
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import logging.LogHolder
import placement.PlacementConfigLogger
import java.util.logging.Level

internal class AdsConfigManagerImpl(
    configProvider: ConfigProvider
) : AdsConfigManager {

    /**
     * With replay = 1 only the newest config is kept, and readers suspend until the provider emits
     * one.
     */
    private val configState =
        MutableSharedFlow<AdsConfig>(replay = 1)

    /**
     * All currently describers that need to process ad config changes
     * and provide their own description on changes.
     */
    private val configs: Set<AdsConfigDescriber> = setOf(
        AuctionConfigLogger(),
        InterstitialConfigLogger(),
        PlacementConfigLogger()
    )

    override val config: suspend () -> AdsConfig
        get() = { configState.first() }

    override suspend fun collect(collector: FlowCollector<AdsConfig>) {
        configState.filterNotNull().collect(collector)
    }

    init {
        // The manager itself is the flow here, so each config, including a replayed one, reaches
        // all three describers.
        this
            .onEach { config ->
                configs.forEach { describer ->
                    describer.onConfigChanged(config)
                }
            }.launchIn(AppScopes.mainScope)

        // On a parsing error, fall back to a default config
        // if no config has been emitted yet
        configProvider
            .get(MediatorConfigFactory(), false)
            .catch { throwable ->
                val log = LogHolder.logConfig
                if (log.isEnabled) {
                    log.logger.log(Level.SEVERE, "[ConfigManager] Error on config parsing: " + throwable.message)
                }
                // If a config was already emitted, the error is only logged and the last good
                // config stays current. Otherwise map(null) from a new factory is emitted
                // downstream as a fallback. Either way the provider flow has ended.
                val backupConfig = configState.replayCache.firstOrNull()
                if (backupConfig == null) {
                    emit(MediatorConfigFactory().map(null))
                }
            }
            .onEach { adsConfig ->
                configState.emit(adsConfig)
            }
            .launchIn(AppScopes.mainScope)

        AppScopes.mainScope.launch {
            val start = System.currentTimeMillis()
            config()
            val elapsed = System.currentTimeMillis() - start
            val log = LogHolder.logConfig
            if (log.isEnabled) {
                log.logger.log(Level.FINE, "[ConfigManager] Initial config retrieved: $elapsed ms")
            }
        }
    }
}
