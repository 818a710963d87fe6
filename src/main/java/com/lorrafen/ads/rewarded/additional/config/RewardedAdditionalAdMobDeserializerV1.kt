/*
 * Reads the additional AdMob rewarded settings from a Gson JSON tree into the config builder. Only
 * fields found under the admob_additional object are applied, and anything absent keeps the
 * builder defaults. The build step then derives the minimum price and enabled state from the
 * parsed ad units.
 */
package com.lorrafen.ads.rewarded.additional.config

import com.lorrafen.config.extensions.asFloatOrNull
import com.lorrafen.config.extensions.asIntOrNull
import com.lorrafen.config.extensions.getOrNull
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type
import java.util.SortedMap
import java.util.TreeMap

const val ADMOB_ADDITIONAL = "admob_additional"
const val ADMOB_ADDITIONAL_ENABLED = "rewarded_enabled"
const val ADMOB_ADDITIONAL_MIN_PRICE = "rewarded_min_price"
const val ADMOB_ADDITIONAL_ADUNITS = "rewarded_adunits"
/**
 * Divisor applied to both the JSON minimum price and each ad unit key, so 1500 becomes 1.5.
 */
private const val ADMOB_PRICE_SHOW_COUNT = 1000.0

class RewardedAdditionalAdMobDeserializerV1 :
    JsonDeserializer<RewardedAdditionalAdMobConfig> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): RewardedAdditionalAdMobConfig {
        val jsonObject = json.asJsonObject
        val builder = RewardedAdditionalAdMobConfigImpl.Builder()

        jsonObject.getOrNull(ADMOB_ADDITIONAL)?.let {
            // Any integer other than 1 turns the module off.
            it.asIntOrNull(ADMOB_ADDITIONAL_ENABLED)
                ?.let { isEnabledInt -> builder.withEnabled(isEnabledInt == 1) }
            it.asFloatOrNull(ADMOB_ADDITIONAL_MIN_PRICE)
                ?.let { minPriceFloat -> builder.withMinPrice(minPriceFloat.toDouble() / ADMOB_PRICE_SHOW_COUNT) }
            it.getOrNull(ADMOB_ADDITIONAL_ADUNITS)?.let { adUnitJson ->
                parseAdMobAdditionalAdUnits(
                    adUnitJson
                )?.let { adUnitMap ->
                    builder.withAdUnits(
                        adUnitMap
                    )
                }
            }
        }

        return builder.build()
    }

    private fun parseAdMobAdditionalAdUnits(jsonObject: JsonObject): SortedMap<Double, String>? {
        val priceAdUnitMap = TreeMap<Double, String>()

        jsonObject.entrySet().forEach { entry ->
            val key: Double = entry.key.toDouble() / ADMOB_PRICE_SHOW_COUNT
            val value: String = entry.value.asString
            priceAdUnitMap[key] = value
        }

        return priceAdUnitMap
    }
}
