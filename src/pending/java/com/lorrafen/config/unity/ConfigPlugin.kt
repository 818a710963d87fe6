package com.lorrafen.config.unity

import app.AppCoroutines
import app.config2.ConfigModule
import configlog.ConfigLog
import kotlinx.coroutines.launch
import p50.k
import unityplugin.Event
import unityplugin.UnityCoroutines
import java.util.logging.Level

object ConfigPlugin {

    @JvmField
    val configRepository = ConfigModule.instance()

    @Suppress("unused", "FunctionName") //Used in unity
    @JvmStatic
    fun ConfigInit() {
        // Bridges the remote config to json-based events.

        AppCoroutines.scope.launch(UnityCoroutines.context) {
            // Any error ends this collection for good. It is logged but not retried, so no further
            // EConfigUpdated events follow.
            runCatching {
                configRepository.configFlow
                    .collect {
                        // Carries no payload; it only tells Unity that the config changed.
                        Event("EConfigUpdated").send()
                    }
            }.onFailure { e ->
                val log = ConfigLog.instance
                if (log.isEnabled) {
                    log.logger.log(Level.SEVERE, "Error received in stream EConfigUpdated", e)
                }
            }
        }

        AppCoroutines.scope.launch(UnityCoroutines.context) {
            runCatching {
                // Each update is sent to Unity as a JSON string built by ExternalConfigMapper.
                k.i(configRepository.createUpdateFlow(ExternalConfigMapper(), false))
                    .collect { config ->
                        Event("EConfigReceived")
                            .put("config", config)
                            .send()
                    }
            }.onFailure { e ->
                val log = ConfigLog.instance
                if (log.isEnabled) {
                    log.logger.log(Level.SEVERE, "Error received in stream EConfigReceived", e)
                }
            }
        }
    }

}
