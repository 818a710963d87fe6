package fairfax2

import entity.EventEntity
import events2.FairFaxEvent
import repository.EventsRepository
import sync.SyncOptions
import dao.EventDao

/**
 * Implementation of [EventsRepository] that stores FairFax events in the local database.
 *
 * It converts between [FairFaxEvent] domain models and [EventEntity] database models
 * and provides time-based queries used for loading batches of events.
 *
 * @property dao DAO interface for database operations
 */
internal class FairFaxEventsRepositoryImpl(
    private val dao: EventDao,
    syncOptions: SyncOptions,
) : EventsRepository {


    override suspend fun deleteEvent() {
        dao.clear()
    }

    override suspend fun saveEvent(
        event: FairFaxEvent,
    ) {
        val entity = EventEntity(
            name = event.name,
            params = event.params,
            id = 0,
            timestamp = event.timestamp
        )

        dao.insert(event = entity)
    }

    override suspend fun loadRecentEvents(
        days: Int,
    ) {
        val now = System.currentTimeMillis()
        // Cutoff is whole days before now: days = 7 gives now minus 604,800,000 ms. The trailing
        // 1000L makes the last multiply Long.
        val minTimeMs = now - (days * 24 * 60 * 60 * 1000L)

        dao.loadEventsSince(minTimestamp = minTimeMs)
    }


    suspend fun getBatch(count: Int, days: Int): List<FairFaxEvent> {
        val minTimeMs = System.currentTimeMillis() - (days * 24 * 60 * 60 * 1000L)

        // Keeps each row id on the domain event; send reports these ids back as affectedEventIds.
        return dao.loadBatch(count, minTimeMs).map { entity ->
            FairFaxEvent(
                id = entity.id,
                name = entity.name,
                timestamp = entity.timestamp,
                params = entity.params
            )
        }
    }
}
