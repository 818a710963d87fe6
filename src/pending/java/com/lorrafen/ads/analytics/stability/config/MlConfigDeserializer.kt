/*
 * Reads the ads.interstitial.inter_ml_enabled flag from a config JSON object into MlConfig.
 */
package com.lorrafen.ads.analytics.stability.config

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import jsonutils.getNumber
import jsonutils.getObject
import mlconfig.MlConfig

class MlConfigDeserializer : JsonDeserializer<MlConfig> {

    /**
     * "ads": {
     *      "interstitial": {
     *          "inter_ml_enabled": 1/0 - interstitial ML
     *      }
     * }
     */
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): MlConfig {
        // Only a value that converts to 1 enables ML. A 0, any other number, a null json, or a
        // null at any step of the chain compares unequal to 1 and gives false.
        val config = json?.asJsonObject
            ?.getObject("ads")
            ?.getObject("interstitial")
            ?.getNumber("inter_ml_enabled")?.toInt() == 1

        return MlConfig(
            isMlEnabled = config,
        )
    }
}
