/*
 * Reads a JSON object into a config by passing each known integer key to the builder, and a key
 * for which asIntOrNull gives null leaves its flag at the builder's false default.
 */
package com.lorrafen.ads.bid.provider.bidmachine.config

import com.lorrafen.config.extensions.asIntOrNull
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

private const val ENABLED_BANNER = "banner_enabled"

private const val ENABLED_INTER = "inter_enabled"

private const val ENABLED_REWARDED = "rewarded_enabled"

internal class BidMachineConfigDeserializer : JsonDeserializer<BidMachineConfig> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): BidMachineConfigImpl {
        // Gson's asJsonObject throws if the element is not a JSON object.
        val jsonObj = json.asJsonObject

        return BidMachineConfigImpl.Builder()
            .apply {
                // Only the value 1 enables a flag, so 0 or 2 both set it false.
                jsonObj.asIntOrNull(ENABLED_BANNER)?.toInt()?.let { setBannerEnabled(it == 1) }
                jsonObj.asIntOrNull(ENABLED_INTER)?.toInt()?.let { setInterEnabled(it == 1) }
                jsonObj.asIntOrNull(ENABLED_REWARDED)?.toInt()?.let { setRewardedEnabled(it == 1) }
            }
            .build()
    }
}
