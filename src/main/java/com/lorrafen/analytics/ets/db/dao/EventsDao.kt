package com.lorrafen.analytics.ets.db.dao

import io.reactivex.Observable

/**
 * Entry point to the database events.
 */
internal interface EventsDao : EventsDaoInternal {

    /**
     * Gets live updates of batch event count in the database.
     */
    fun observeBatchEventsCount(): Observable<Long>
}
