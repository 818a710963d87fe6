package com.lorrafen.config.unity

import com.lorrafen.config.Config
import com.lorrafen.config.ConfigApi
import com.lorrafen.config.log.ConfigLog
import com.lorrafen.unity.UnityMessage
import com.lorrafen.unity.UnitySchedulers
import com.google.gson.JsonParser
import model.ConfigDto

object ConfigPlugin {

    @JvmField
    val configRepository: ConfigApi = Config.getInstance()

    @Suppress("unused", "FunctionName") //Used in unity
    @JvmStatic
    fun ConfigInit() {
        // Bridges the remote config to json-based events.

        // Any error ends this stream for good. It is logged but not retried, so no further
        // EConfigUpdated events follow.
        configRepository.configUpdatedObservable
            .observeOn(UnitySchedulers.single())
            .subscribe({
                // Carries no payload; it only tells Unity that the config changed.
                UnityMessage("EConfigUpdated").send()
            }, { e ->
                ConfigLog.e("Error received in stream EConfigUpdated", e)
            })

        // Each update is sent to Unity as a JSON string built by ExternalConfigMapper.
        val mapper = ExternalConfigMapper()
        configRepository.asConfigObservable(String::class.java, ExternalConfigDeserializerV2())
            .map { mapper.map(ConfigDto(JsonParser.parseString(it))) }
            .observeOn(UnitySchedulers.single())
            .subscribe({ config ->
                UnityMessage("EConfigReceived")
                    .put("config", config)
                    .send()
            }, { e ->
                ConfigLog.e("Error received in stream EConfigReceived", e)
            })
    }

}
