/*
 * Sends each controller attempt as one analytics event named ad_attempt_controller. The event
 * carries the impression id's own fields, the ad type, and the whole attempt serialized to JSON by
 * ControllerAttemptDataSerializer. The Gson instance lives in the companion, so all loggers share
 * it, and it is built on first use.
 */
@file:JvmName("ControllerAttemptLoggerKt")

package com.lorrafen.ads.controller.analytics.attempt

import com.lorrafen.ads.controller.analytics.attempt.data.ControllerAttemptData
import com.lorrafen.ads.controller.analytics.attempt.data.serializer.ControllerAttemptDataSerializer
import com.lorrafen.analytics.AnalyticsEventConsumer
import com.lorrafen.analytics.event.Event
import com.google.gson.Gson
import com.google.gson.GsonBuilder

private const val AD_TYPE = "ad_type"
private const val CYCLE = "cycle"
private const val EVENT_AD_ATTEMPT_CONTROLLER = "ad_attempt_controller"

class ControllerAttemptLoggerImpl(
    private val analytics: AnalyticsEventConsumer
) : ControllerAttemptLogger {

    override fun logControllerAttempt(data: ControllerAttemptData) {
        Event.Builder(EVENT_AD_ATTEMPT_CONTROLLER.toString())
            .apply {
                data.impressionId.attachToEvent(this)

                set(key = AD_TYPE, value = data.adType)
                set(key = CYCLE, value = gson.toJson(data, ControllerAttemptData::class.java))
            }
            .build()
            .send(analytics)
    }

    companion object {
        /**
         * Registering the serializer for ControllerAttemptData, and passing that class to toJson,
         * makes Gson use it instead of reflective field serialization.
         */
        private val gson: Gson by lazy {
            GsonBuilder()
                .registerTypeAdapter(
                    ControllerAttemptData::class.java,
                    ControllerAttemptDataSerializer()
                )
                .create()
        }
    }
}
