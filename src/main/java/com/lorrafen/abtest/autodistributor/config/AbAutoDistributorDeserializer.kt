/*
 * Reads the auto-distributor's remote config into an AbAutoDistributorConfig via Gson's
 * deserializer hook. Missing keys fall back to defaults rather than failing.
 */
package com.lorrafen.abtest.autodistributor.config

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Reads "timeout" (seconds, DEFAULT_TIMEOUT_SECONDS when absent) and the "tests" object of test
 * name to group name.
 */
internal class AbAutoDistributorDeserializer : JsonDeserializer<AbAutoDistributorConfig> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): AbAutoDistributorConfig {
        val jsonObject = json.asJsonObject
        // A "timeout" that is present but is an explicit null or not a number throws instead of
        // taking the default. For example, {"tests":{}} gives DEFAULT_TIMEOUT_SECONDS.
        val timeoutSeconds = jsonObject.get(KEY_TIMEOUT_SECONDS)?.asLong ?: DEFAULT_TIMEOUT_SECONDS
        // A missing "tests" object gives an empty map. Each group value must be a JSON primitive
        // for asString.
        val tests = jsonObject.getAsJsonObject(KEY_TESTS)?.entrySet()
            ?.associate { (name, group) -> name to group.asString }
            .orEmpty()
        return AbAutoDistributorConfig(timeoutSeconds, tests)
    }
}
