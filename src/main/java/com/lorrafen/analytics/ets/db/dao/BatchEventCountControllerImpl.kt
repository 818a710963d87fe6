package com.lorrafen.analytics.ets.db.dao

import com.lorrafen.analytics.ets.log.EtsTrackerLog
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

/**
 * Controller for general event count in the database.
 */
internal class BatchEventCountControllerImpl(
    private val dao: EventsDaoInternal,
    initialSyncScheduler: Scheduler = Schedulers.io()
) : BatchEventCountController {

    /**
     * Starting at 0 keeps value non-null, so subscribers see 0 until the first sync finishes.
     */
    private val valueSubject: BehaviorSubject<Long> = BehaviorSubject.createDefault(0)

    init {
        // The first count is read on initialSyncScheduler, so construction never waits on a
        // database query.
        Completable
            .fromAction(::sync)
            .subscribeOn(initialSyncScheduler)
            .subscribe()
    }

    /**
     * Returns current count of batch events in the database.
     */
    override fun getValueObservable(): Observable<Long> {
        return valueSubject
    }

    /**
     * Handles when batch events are changed in the database.
     *
     * @param diff Value to add to the existing value.
     */
    @Synchronized
    override fun onEventCountChanged(diff: Int) {
        // The sum is a Long, so adding an Int diff cannot overflow.
        var newValue: Long = valueSubject.value!! + diff
        // A negative result means the cached count drifted from the table. For example, 2 + (-5) =
        // -3, so the real count is read again instead.
        if (newValue >= 0) {
            EtsTrackerLog.v("[BatchCount] onEventCountChanged, diff: $diff, new value: $newValue")
            valueSubject.onNext(newValue)
        } else {
            EtsTrackerLog.w("[BatchCount] onEventCountChanged, new value is negative, force sync requested")
            // This is the same monitor as the caller, and it is reentrant, so there is no
            // deadlock.
            sync()
        }
    }

    /**
     * Get actual count of events from the database and update stats.
     */
    @Synchronized
    override fun sync() {
        val newValue: Long = dao.getBatchEventCount()
        valueSubject.onNext(newValue)
        EtsTrackerLog.v("[BatchCount] sync, new value: " + newValue)
    }

    /**
     * Reset stats.
     */
    @Synchronized
    override fun reset() {
        valueSubject.onNext(0)
        EtsTrackerLog.v("[BatchCount] reset")
    }
}
