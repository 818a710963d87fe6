/*
 * Builds an EtsConfig from the config JSON by passing whichever keys are present to an
 * EtsConfigImpl builder, which keeps its own defaults for the rest. Each lookup is optional, so a
 * missing or non-object level ends that branch without an error. Even a root that is not an object
 * still yields a built config.
 */
package com.lorrafen.analytics.ets.config.ets

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.lorrafen.analytics.ets.config.EtsConfig
import com.lorrafen.analytics.ets.config.EtsConfigImpl
import java.lang.reflect.Type
import jsonext.optInt
import jsonext.optJsonObject
import jsonext.optLong

internal class EtsConfigDeserializer : JsonDeserializer<EtsConfig> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): EtsConfig {
        val configBuilder = EtsConfigImpl.Builder()
        (json as? JsonObject)
            ?.also { rootJson ->
                rootJson.optJsonObject("analytics")
                    ?.also { etsConfigJson ->
                        etsConfigJson.optJsonObject("ets")?.also { etsConfigJson ->

                            etsConfigJson.optInt("enabled")?.also { enabledStr ->
                                configBuilder.setEnabled(enabledStr.toInt() == 1)
                            }

                            etsConfigJson.optInt("event_lt")?.also { eventLifeTimeStr ->
                                configBuilder.setEventLifetimeDays(eventLifeTimeStr.toInt())
                            }

                            // Unlike the other thresholds, "batch_tth" is read as a long.
                            etsConfigJson.optLong("batch_tth")?.also { eventBatchTimeToHoldStr ->
                                configBuilder.setBatchTimeThresholdSeconds(eventBatchTimeToHoldStr.toLong())
                            }

                            etsConfigJson.optInt("batch_th")?.also { eventBatchTimeToHoldStr ->
                                configBuilder.setBatchThresholdCount(eventBatchTimeToHoldStr.toInt())
                            }
                        }

                        // The name here refers to the outer "analytics" object, because the inner
                        // lambda's parameter is out of scope. This flag is therefore read beside
                        // "ets" rather than inside it, and it applies even when "ets" is absent.
                        etsConfigJson.optInt("general_params_sending_enabled")?.also { generalParamsEnabledStr ->
                            configBuilder.setGeneralParamsSendingEnabled(generalParamsEnabledStr.toInt() == 1)
                        }
                    }
            }
        return configBuilder.build()
    }
}
