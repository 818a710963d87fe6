/*
 * Builds JSON text for events with string templates. Each event becomes one object holding the ad
 * id, the app id, the name, the timestamp and the raw payload. A batch puts those objects inside a
 * JSON array.
 */
package com.lorrafen.analytics.ets.web.aws

import com.lorrafen.analytics.ets.db.entity.EventDbo

/**
 * Serializer for [EventDbo] (single) and [EventDbo] batch into json string.
 */
internal class AwsEventDboSerializer {

    fun serialize(adid: String, appId: String, event: EventDbo): String {
        return serializeEvent(adid, appId, event)
    }

    fun serialize(
        adid: String,
        appId: String,
        events: List<EventDbo>
    ): String {
        val eventsJoined = events.joinToString(separator = ",") { serialize(adid, appId, it) }
        // An empty list yields "[]", and two events yield "[{...},{...}]".
        return "[$eventsJoined]"
    }

    private fun serializeEvent(adid: String, appId: String, event: EventDbo): String {
        // payloadText goes in unquoted, so it must already be valid JSON, and the timestamp is
        // written as a bare number.
        return """{"$KEY_ADID":"$adid","$KEY_APP_ID":"$appId","$KEY_NAME":"${event.name}","$KEY_TIME":${event.timestamp},"$KEY_PAYLOAD":${event.payloadText}}"""
    }
}

private const val KEY_ADID = "adid"
private const val KEY_APP_ID = "eaid"
private const val KEY_NAME = "tname"
private const val KEY_TIME = "ttime"
private const val KEY_PAYLOAD = "payload"
