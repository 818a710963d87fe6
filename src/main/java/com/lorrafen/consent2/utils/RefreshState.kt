/*
 * Tracks a running refresh with an atomic flag. startRefresh claims the flag and returns false if
 * it is already taken; onRefreshFinished clears it and notifies waiters.
 */
package com.lorrafen.consent2.utils

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.atomic.AtomicBoolean

internal class RefreshState {

    private val isRefreshing = AtomicBoolean(false)

    private val refreshFinishedSubject: PublishSubject<Unit> = PublishSubject.create()

    // Emits when refresh is finished or returns event immediately if refresh is not running.
    fun getRefreshFinishedSingle(): Single<Unit> {
        // If no refresh is running at subscription, the deferred branch emits at once. Otherwise
        // the Single waits for the next onRefreshFinished emission.
        return refreshFinishedSubject
            .mergeWith(Observable.defer<Unit> {
                if (isRefreshing.get()) {
                    Observable.empty<Unit>()
                } else {
                    Observable.just(Unit)
                }
            })
            .firstOrError()
    }

    fun startRefresh(): Boolean {
        return isRefreshing.compareAndSet(false, true)
    }

    fun onRefreshFinished() {
        isRefreshing.set(false)
        refreshFinishedSubject.onNext(Unit)
    }
}
