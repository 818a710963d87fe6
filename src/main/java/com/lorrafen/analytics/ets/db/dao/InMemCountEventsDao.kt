/*
 * Wraps the Room DAO and keeps a cached batch-event count in step with writes, so observers get
 * counts without querying. Reads pass straight through. Writes that add or remove non-immediate
 * rows report a diff to the count controller, and bulk changes with an unknown row count trigger a
 * full sync or reset. Each counter update runs after its database write.
 */
package com.lorrafen.analytics.ets.db.dao

import com.lorrafen.analytics.ets.db.entity.EventDbo
import io.reactivex.Observable

/**
 * Entry point to the database events.
 */
internal class InMemCountEventsDao(
    private val dao: EventsDaoInternal,
    private val batchCountController: BatchEventCountController
) : EventsDao {

    override fun getAllEvents(): List<EventDbo> {
        return dao.getAllEvents()
    }

    override fun insertEvent(event: EventDbo): Long {
        // The count rises by one only after the insert returns, and immediate events are not
        // counted.
        return dao.insertEvent(event).also {
            if (!event.isImmediate) {
                /* Only update count for batch events */
                onEventCountChanged(1)
            }
        }
    }

    override fun deleteAllEvents() {
        dao.deleteAllEvents()
        batchCountController.reset()
    }

    override fun getEvent(eventId: Long): EventDbo {
        return dao.getEvent(eventId)
    }

    override fun deleteImmediate(event: EventDbo) {
        dao.deleteImmediate(event)
    }

    override fun updateImmediate(event: EventDbo) {
        // Marking the row as batch makes it count toward the total, so a count of 3 becomes 4.
        val newEvent: EventDbo = event.copy(isImmediate = false)
        dao.updateImmediate(newEvent)
        onEventCountChanged(1)
    }

    override fun convertAllImmediateEventsToGeneral() {
        dao.convertAllImmediateEventsToGeneral()
        /* Refresh stats, since we don't know how many events were converted */
        batchCountController.sync()
    }

    override fun getNextBatch(batchSize: Int): List<EventDbo> {
        return dao.getNextBatch(batchSize)
    }

    override fun deleteBatch(events: List<EventDbo>) {
        dao.deleteBatch(events)
        // Subtracts the list size, so deleting 5 rows from a count of 5 gives 0; a result below
        // zero makes the controller resync.
        onEventCountChanged(-events.size)
    }

    override fun deleteOutdatedEvents(timestamp: Long): Int {
        return dao.deleteOutdatedEvents(timestamp).also {
            /* Refresh stats, since we don't know how many events were deleted */
            batchCountController.sync()
        }
    }

    override fun getBatchEventCount(): Long {
        // Queries the table directly instead of reading the cached counter.
        return dao.getBatchEventCount()
    }

    override fun observeBatchEventsCount(): Observable<Long> {
        return batchCountController.getValueObservable()
    }

    private fun onEventCountChanged(diff: Int) {
        batchCountController.onEventCountChanged(diff)
    }
}
