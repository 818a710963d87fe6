/*
 * Builds an EtsConfig from a JSON tree by reading the object at analytics.ets and copying each
 * recognised key into an EtsConfigImpl.Builder. A key whose helper returns null is not set and
 * leaves the builder's own value in place. If the root is not an object, or the analytics or ets
 * node is absent, no setter runs and build() returns the builder's defaults.
 */
package com.lorrafen.analytics.ets.config.aws

import com.lorrafen.analytics.ets.config.EtsConfig
import com.lorrafen.analytics.ets.config.EtsConfigImpl
import com.lorrafen.config.extensions.asIntOrNull
import com.lorrafen.config.extensions.asJsonArrayOrNull
import com.lorrafen.config.extensions.asLongOrNull
import com.lorrafen.config.extensions.asStringOrNull
import com.lorrafen.config.extensions.getOrNull
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type

private const val KEY_ANALYTICS = "analytics"
private const val KEY_ETS = "ets"
private const val KEY_IS_ENABLED = "aws_enable"
private const val KEY_REGION = "aws_region"
private const val KEY_POOL_ID = "aws_cognito_pool_id"
private const val KEY_EVENT_LIFETIME_DAYS = "event_lt"
private const val KEY_BATCH_TIME_THRESHOLD_SECONDS = "batch_tth"
private const val KEY_BATCH_THRESHOLD_COUNT = "batch_th"
private const val KEY_EXCEPTIONS = "exceptions"

internal class AwsConfigDeserializer : JsonDeserializer<EtsConfig> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): EtsConfig {
        val builder = EtsConfigImpl.Builder()

        (json as? JsonObject)?.getOrNull(KEY_ANALYTICS)?.getOrNull(KEY_ETS)?.let {
            // Only the value 1 enables the config; any other integer, such as 0 or 2, sets it to
            // false.
            it.asIntOrNull(KEY_IS_ENABLED)?.let { builder.setEnabled(it == 1) }
            it.asStringOrNull(KEY_REGION)?.let { builder.setRegion(it) }
            it.asStringOrNull(KEY_POOL_ID)?.let { builder.setPoolId(it) }
            it.asIntOrNull(KEY_EVENT_LIFETIME_DAYS)?.let { builder.setEventLifetimeDays(it) }
            it.asLongOrNull(KEY_BATCH_TIME_THRESHOLD_SECONDS)?.let { builder.setBatchTimeThresholdSeconds(it) }
            it.asIntOrNull(KEY_BATCH_THRESHOLD_COUNT)?.let { builder.setBatchThresholdCount(it) }
            // Each array element is read with Gson's asString, so the exceptions keep the order of
            // the array.
            it.asJsonArrayOrNull(KEY_EXCEPTIONS)?.map { it.asString }?.let { builder.setExceptions(it) }
        }

        // Reached on every path, so the method returns a config even when nothing was read.
        return builder.build()
    }

}
