/*
 * Builds an event's JSON object by templating name, time and payload, with payload inserted
 * unquoted.
 */
package ets

import entity.EventDbo

internal class EventSerializer {

    fun serializeEvent(event: EventDbo): String =
        """{"tname":"${event.name}","ttime":${event.time},"payload":${event.payload}}"""

}
