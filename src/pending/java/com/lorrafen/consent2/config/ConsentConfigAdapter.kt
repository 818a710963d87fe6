package com.lorrafen.consent2.config

import androidx.activity.t_2
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import qf.ConsentConfig
import qf.ConsentConfigImpl
import java.lang.reflect.Type

@Suppress("unused")
internal class ConsentConfigAdapter : JsonDeserializer<ConsentConfig> {
    /**
     * Reads ads.consent.e_privacy_frequency; a missing level anywhere on that path gives the
     * default.
     */
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): ConsentConfig {
        // Gson throws IllegalStateException here when the root is not a JSON object.
        val rootJson = json.asJsonObject
        // Falls back to 30 when the value is missing or below 1
        val ePrivacyFrequency = t_2.M("ads", rootJson)
            ?.let { t_2.M("consent", it) }
            ?.get("e_privacy_frequency")
            ?.asInt
            ?.takeIf { it >= 1 }
            ?: 30

        return ConsentConfigImpl(ePrivacyFrequencyDays = ePrivacyFrequency)
    }
}
