package com.lorrafen.analytics.ets.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.lorrafen.analytics.ets.db.entity.EventDbo

/**
 * Base interface for Room DAO (Data Access Object).
 */
@Dao
internal interface EventsDaoInternal {

    /**
     * Gets event from the database.
     *
     * @param eventId Event identifier.
     */
    @Query("SELECT * FROM events WHERE id = :eventId LIMIT 1")
    fun getEvent(eventId: Long): EventDbo

    /**
     * Gets all events from the database, immediate and batch events.
     */
    @Query("SELECT * FROM events ORDER BY timestamp")
    fun getAllEvents(): List<EventDbo>

    /**
     * Inserts event into the database.
     *
     * @param event Event object to insert into the database.
     * @return Inserted id of the event.
     */
    @Insert
    fun insertEvent(event: EventDbo): Long

    /**
     * Deletes all events from the database.
     */
    @Query("DELETE FROM events")
    fun deleteAllEvents()

    /**
     * Deletes immediate event from the database.
     * It should be called after the event was sent as an immediate event.
     *
     * @param event Event being deleted from the database.
     */
    @Delete
    fun deleteImmediate(event: EventDbo)

    /**
     * Updates event that was failed when it was sent as an immediate event.
     * It changes event type from immediate to batch.
     *
     * @param event Event being updated into the database.
     */
    @Update
    fun updateImmediate(event: EventDbo)

    /**
     * Changes immediate type to batch for all events that were failed when they were sent as an immediate event.
     */
    @Query("UPDATE events SET is_immediate = 0 WHERE is_immediate")
    fun convertAllImmediateEventsToGeneral()

    /**
     * Gets next batch of events from the database.
     *
     * @param batchSize Count of the events to get.
     */
    @Query("SELECT * FROM events WHERE is_immediate = 0 ORDER BY timestamp LIMIT :batchSize")
    fun getNextBatch(batchSize: Int): List<EventDbo>

    /**
     * Deletes batch of the events from the database. It should be called after the batch was sent.
     *
     * @param events List of events to delete from the database.
     */
    @Delete
    fun deleteBatch(events: List<EventDbo>)

    /**
     * Deletes outdated events before [timestamp] from the database.
     *
     * @param timestamp Borderline timestamp.
     * @return count of deleted events
     */
    @Query("DELETE FROM events WHERE is_immediate = 0 AND timestamp < :timestamp")
    fun deleteOutdatedEvents(timestamp: Long): Int

    /**
     * Gets the number of batch events into the database.
     */
    @Query("SELECT (SELECT COUNT(*) FROM events WHERE is_immediate = 0)")
    fun getBatchEventCount(): Long
}
