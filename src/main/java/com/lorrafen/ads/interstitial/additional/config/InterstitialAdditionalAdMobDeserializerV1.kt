/*
 * Turns a Gson JSON tree into an `InterstitialAdditionalAdMobConfig` by reading the
 * `admob_additional` object and passing each field it finds to the config builder. Prices in the
 * JSON are scaled by 1000 and are divided back when read. Fields or a section that are missing
 * leave the builder defaults in place. With no ad units at all, `build` returns a disabled config.
 */
package com.lorrafen.ads.interstitial.additional.config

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

/**
 * Main section additional ad config.
 */
const val ADMOB_ADDITIONAL = "admob_additional"
/**
 * Keys read inside the `admob_additional` object.
 */
const val ADMOB_ADDITIONAL_ENABLED = "inter_enabled"
const val ADMOB_ADDITIONAL_MIN_PRICE = "inter_min_price"
const val ADMOB_ADDITIONAL_ADUNITS = "inter_adunits"

/**
 * Ad units prices are multiplied by 1000 in config.
 */
private const val ADMOB_PRICE_SHOW_COUNT: Double = 1000.0

/**
 * [InterstitialAdditionalAdMobConfig] remote object deserializer.
 */
class InterstitialAdditionalAdMobDeserializerV1 : JsonDeserializer<InterstitialAdditionalAdMobConfig> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): InterstitialAdditionalAdMobConfig {
        val root = json.asJsonObject
        val builder = InterstitialAdditionalAdMobConfigImpl.Builder()

        // Any `inter_enabled` integer other than 1 disables the config.
        root.getOrNull(ADMOB_ADDITIONAL)?.let { child ->

            child.asIntOrNull(ADMOB_ADDITIONAL_ENABLED)?.let { enabled ->
                builder.setEnabled(enabled == 1)
            }

            // The minimum price is scaled like the unit keys, so 2000 becomes 2.0.
            child.asFloatOrNull(ADMOB_ADDITIONAL_MIN_PRICE)?.let { minPrice ->
                builder.setMinPrice(minPrice.toDouble() / ADMOB_PRICE_SHOW_COUNT)
            }

            child.getOrNull(ADMOB_ADDITIONAL_ADUNITS)?.let { adUnits ->
                val parsedAdUnits = parseAdMobAdditionalAdUnits(adUnits)
                builder.setAdUnits(parsedAdUnits)
            }
        }

        return builder.build()
    }

    private fun parseAdMobAdditionalAdUnits(jsonObject: JsonObject): SortedMap<Double, String> {
        val map = TreeMap<Double, String>()

        jsonObject.entrySet().forEach {
            val price = it.key.toDouble() / ADMOB_PRICE_SHOW_COUNT
            val value = it.value.asString
            map[price] = value
        }

        return map
    }
}
