/*
 * Reads the "consumption" section of a battery JSON element into a BatteryConsumptionConfig
 * through the implementation's builder. Fields that are missing or not parsed leave the builder's
 * own defaults in place, and non-object input yields a plain default build.
 */
package com.lorrafen.battery.consumption.config

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.lorrafen.config.extensions.asIntOrNull
import com.lorrafen.config.extensions.asLongOrNull
import com.lorrafen.config.extensions.getOrNull
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit

internal class BatteryConsumptionConfigDeserializer : JsonDeserializer<BatteryConsumptionConfig> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): BatteryConsumptionConfig = parse(json, typeOfT, context)

    companion object {

        fun parse(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext,
        ): BatteryConsumptionConfig = with(BatteryConsumptionConfigImpl.Builder()) {
            (json as? JsonObject)?.run {
                getOrNull("consumption")?.run {
                    // Only the integer 1 enables tracking; 0, 2 or any other integer sets it to
                    // false.
                    asIntOrNull("enabled")?.let { isEnabled = (it == 1) }
                    // The interval is given in seconds and stored in milliseconds, so 30 becomes
                    // 30000.
                    asLongOrNull("interval")?.let { trackingIntervalMillis = TimeUnit.SECONDS.toMillis(it) }
                }
            }
            build()
        }
    }
}
