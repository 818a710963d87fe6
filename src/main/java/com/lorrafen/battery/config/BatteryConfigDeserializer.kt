/*
 * Builds a BatteryConfig from a JSON object by handing its "battery" element to a
 * BatteryConsumptionConfigDeserializer and wrapping the result in BatteryConfigImpl. When the
 * input is not an object or has no "battery" entry, a consumption config built from a fresh
 * builder's defaults is used, so a BatteryConfig is still returned.
 */
package com.lorrafen.battery.config

import com.lorrafen.battery.consumption.config.BatteryConsumptionConfigDeserializer
import com.lorrafen.battery.consumption.config.BatteryConsumptionConfigImpl
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.lorrafen.battery.consumption.config.BatteryConsumptionConfig
import com.lorrafen.config.extensions.getOrNull
import java.lang.reflect.Type

/**
 * Json deserializer for [BatteryConfig]
 */
internal class BatteryConfigDeserializer : JsonDeserializer<BatteryConfig> {

    private val consumptionDeserializer = BatteryConsumptionConfigDeserializer()

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): BatteryConfig {
        var batteryConsumptionConfig: BatteryConsumptionConfig? = null
        (json as? JsonObject)?.run {
            // The whole "battery" element is passed on, and the consumption deserializer then
            // looks inside it for "consumption".
            getOrNull("battery")?.let { batteryJson ->
                batteryConsumptionConfig = consumptionDeserializer.deserialize(
                    batteryJson, typeOfT, context
                )
            }
        }
        return BatteryConfigImpl(
            batteryConsumptionConfig ?: BatteryConsumptionConfigImpl.Builder().build()
        )
    }
}
