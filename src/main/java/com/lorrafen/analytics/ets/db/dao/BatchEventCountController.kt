package com.lorrafen.analytics.ets.db.dao

import io.reactivex.Observable

/**
 * Controller for general event count in the database.
 */
internal interface BatchEventCountController {

    /**
     * Returns current count of general event in the database.
     */
    fun getValueObservable(): Observable<Long>

    /**
     * Handle when batch events are changed in the database.
     *
     * @param diff Value to add to the existing value.
     */
    fun onEventCountChanged(diff: Int)

    /**
     * Get actual count of events from the database and update stats.
     */
    fun sync()

    /**
     * Reset stats.
     */
    fun reset()
}
