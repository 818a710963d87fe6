/*
 * Gson deserializer that reads analytics.firebase_config.enabled from config JSON and builds a
 * FirebaseRemoteConfigImpl with that flag.
 */
package com.lorrafen.config.firebase.config

import com.lorrafen.config.extensions.getIntOrDefault
import com.lorrafen.config.extensions.getOrNull
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

internal class FirebaseRemoteConfigDeserializerV1 : JsonDeserializer<FirebaseRemoteConfig> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): FirebaseRemoteConfig {
        return json.asJsonObject.run {
            val firebaseConfig = getOrNull("analytics")
                ?.getOrNull("firebase_config")
            // Only the integer 1 enables the flag. A missing analytics or firebase_config object
            // yields null, which never equals 1, so the flag is false.
            val isEnabled = firebaseConfig?.getIntOrDefault("enabled") == 1
            FirebaseRemoteConfigImpl(isEnabled)
        }
    }
}
