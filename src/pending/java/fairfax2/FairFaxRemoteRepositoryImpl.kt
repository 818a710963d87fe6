/*
 * Builds a size-capped JSON payload from a batch of events and sends it. send calls
 * validatePayload first. That method groups events by name, adds each event's params with its age
 * and timestamp, and stops at the first event that pushes the serialized payload past
 * config.maxPayloadSize. The JSON is then sent on the IO dispatcher, and the ids that made it in
 * are returned along with any failure.
 */
package fairfax2

import analytics.AnalyticsLogger
import remote.RemoteSender
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import params.BaseParamsResolver
import dispatchers.AppDispatchers
import events2.BatchSendResult
import events2.FairFaxEvent
import kotlinx.coroutines.withContext
import kotlin.coroutines.cancellation.CancellationException
import config.FairFaxConfig
import kotlin.math.max

internal class FairFaxRemoteRepositoryImpl(
    private val config: FairFaxConfig,
    private val baseParamsResolver: BaseParamsResolver,
    private val remoteSender: RemoteSender,
) {

    suspend fun send(events: List<FairFaxEvent>): BatchSendResult {

        val payloadValidated: PayloadResult = validatePayload(
            maxPayloadSize = config.maxPayloadSize,
            events = events
        )


        // Send errors other than cancellation are returned, not thrown, so the caller gets the
        // included ids together with any failure.
        val throwable = runCatching {
            withContext(AppDispatchers.io) {
                remoteSender.send(payloadValidated.json)
            }
        }.exceptionOrNull()
        // Cancellation is rethrown so coroutine cancellation still propagates instead of being
        // reported as a failed send.
        if (throwable is CancellationException) throw throwable

        return BatchSendResult(
            affectedEventIds = payloadValidated.includedEventIds,
            throwable = throwable
        )
    }

    private fun validatePayload(maxPayloadSize: Int, events: List<FairFaxEvent>): PayloadResult {

        val root = JsonObject()
        val eventsObject = JsonObject()
        val handledEventIds: LinkedHashSet<Long> = linkedSetOf()
        root.add("global_parameters", baseParamsResolver.resolve())
        root.add("events", eventsObject)


        // Insertion order is kept, so events A1, B1, A2 become A=[A1, A2] then B=[B1], regrouping
        // the input order.
        val eventsByName = LinkedHashMap<String, MutableList<FairFaxEvent>>()
        events.forEach { event ->
            eventsByName
                .getOrPut(event.name) { mutableListOf() }
                .add(event)
        }

        eventsByName.forEach { (eventName, eventsInGroup) ->
            val eventObjArr = JsonArray()

            eventsObject.add(eventName, eventObjArr)
            for (ev in eventsInGroup) {
                // params must be a JSON object string; anything else throws here, out of send,
                // before any request is made.
                val eventObj = JsonParser.parseString(ev.params).asJsonObject

                // Clamped at zero so a future timestamp never yields a negative age.
                val eventAge = max(System.currentTimeMillis() - ev.timestamp, 0)
                eventObj.addProperty("event_age", eventAge)
                eventObj.addProperty("timestamp", ev.timestamp)
                eventObjArr.add(eventObj)
                if (AnalyticsLogger.enabled) {
                    AnalyticsLogger.logFineMessage("[FAIRFAX][PAYLOAD][SIZE_BYTES] Try to add event: ${ev.name}")
                }

                // The whole document is serialized after each add, so global parameters and keys
                // count toward the limit.
                val sizeBytes = root.toString().toByteArray().size

                if (AnalyticsLogger.enabled) {
                    AnalyticsLogger.logFineMessage("[FAIRFAX][PAYLOAD][SIZE_BYTES] Total size: ${sizeBytes}b")
                }
                if (sizeBytes > maxPayloadSize) {
                    if (AnalyticsLogger.enabled) {
                        AnalyticsLogger.logInfo("[FAIRFAX][PAYLOAD][SIZE_BYTES] Limit reached! Skipping last event: ${ev.name}")
                    }
                    // Undoes the add; an emptied group is removed so no empty array is left in the
                    // payload.
                    eventObjArr.remove(eventObjArr.size() - 1)
                    if (eventObjArr.size() == 0) {
                        eventsObject.remove(eventName)
                    }
                    // Later events are skipped even if they are smaller; if the first event is
                    // already too big, no ids are returned.
                    return PayloadResult(json = root.toString(), includedEventIds = handledEventIds)
                } else {
                    if (AnalyticsLogger.enabled) {
                        AnalyticsLogger.logFineMessage("[FAIRFAX][PAYLOAD][SIZE_BYTES] Event added: ${ev.name}")
                    }

                    handledEventIds.add(ev.id)
                }
            }
        }

        return PayloadResult(json = root.toString(), includedEventIds = handledEventIds)
    }


    private data class PayloadResult(
        val json: String,
        val includedEventIds: LinkedHashSet<Long>,
    )

}
