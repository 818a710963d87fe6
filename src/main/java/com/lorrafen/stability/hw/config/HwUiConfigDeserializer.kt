/*
 * Builds a HwUiConfig from JSON by reading the integer acceleration_enabled inside the hw_ui
 * object.
 */
package com.lorrafen.stability.hw.config

import com.lorrafen.config.extensions.asIntOrNull
import com.lorrafen.config.extensions.getOrNull
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type

private const val HW_UI = "hw_ui"
private const val ACCELERATION_ENABLED = "acceleration_enabled"

internal class HwUiConfigDeserializer : JsonDeserializer<HwUiConfig> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): HwUiConfig {
        // Only the value 1 enables acceleration, so 0 or 2 disables it. A non-object root, or a
        // null from either lookup, leaves the builder default, true.
        return HwUiConfigImpl.Builder().apply {
            (json as? JsonObject)?.getOrNull(HW_UI)
                ?.asIntOrNull(ACCELERATION_ENABLED)
                ?.let { intValue ->
                    setAccelerationEnabled(intValue == 1)
                }
        }.build()
    }
}
