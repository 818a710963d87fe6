/*
 * Maps events to database objects for storage and sends them through a RequestManager, either one
 * at a time or in batches. Sent events are deleted only when the request returns OK. A failed
 * immediate send keeps the event but clears its immediate flag.
 */
package com.lorrafen.analytics.ets.domain

import com.lorrafen.analytics.ets.db.EtsEventDatabaseMapper
import com.lorrafen.analytics.ets.db.dao.EventsDao
import com.lorrafen.analytics.ets.web.RequestManager
import com.lorrafen.log.BaseLog
import io.reactivex.Observable

internal class EventRepositoryImpl(
    private val dao: EventsDao,
    private val mapper: EtsEventDatabaseMapper,
    private val requestManager: RequestManager,
    private val logger: BaseLog
) : EventRepository {

    override fun addEvent(event: EtsEvent): Long {
        val dbo = mapper.map(event)
        return dao.insertEvent(dbo)
    }

    @EtsProcessResult
    override fun triggerImmediateSend(eventId: Long): Int {
        val event = dao.getEvent(eventId)

        return when {
            // An event that is no longer flagged immediate yields ERROR_UNKNOWN, and no request is
            // made.
            event.isImmediate.not() -> {
                logger.e("triggerImmediateSend: Can't send non immediate event")
                EtsProcessResult.ERROR_UNKNOWN
            }
            else -> {
                val result = requestManager.sendImmediateEvent(event)
                if (result == EtsProcessResult.OK) {
                    dao.deleteImmediate(event)
                } else {
                    // Any other code, for example ERROR_CONNECTION_NOT_AVAILABLE (2), keeps the
                    // event as non-immediate, so a second call for the same id returns
                    // ERROR_UNKNOWN.
                    dao.updateImmediate(event.copy(isImmediate = false))
                }
                result
            }
        }
    }

    override fun convertAllImmediateEventsToGeneral() {
        dao.convertAllImmediateEventsToGeneral()
    }

    /** Sends batch, no more than [batchSize] events **/
    @EtsProcessResult
    override fun triggerBatchSend(batchSize: Int): Int {
        val nextBatch = dao.getNextBatch(batchSize)
        // An empty batch returns ERROR_NO_MORE_EVENTS before any request is made.
        if (nextBatch.isEmpty()) {
            return EtsProcessResult.ERROR_NO_MORE_EVENTS
        }
        val result = requestManager.sendEventsBatch(nextBatch)

        if (result == EtsProcessResult.OK) {
            dao.deleteBatch(nextBatch)
        }

        // Example: with batchSize 50, sending 20 events with OK returns ERROR_NO_MORE_EVENTS,
        // while sending 50 returns OK. A failure code is returned unchanged, and the batch stays
        // stored.
        return if (result == EtsProcessResult.OK && nextBatch.size < batchSize) {
            // If success but less events that expected, means no more to send
            EtsProcessResult.ERROR_NO_MORE_EVENTS
        } else {
            result
        }
    }

    override fun observeEventCount(): Observable<Long> {
        return dao.observeBatchEventsCount()
    }

    override fun deleteAllEvents() {
        dao.deleteAllEvents()
    }

    override fun deleteOutdatedEvents(timestamp: Long): Int {
        return dao.deleteOutdatedEvents(timestamp)
    }
}
