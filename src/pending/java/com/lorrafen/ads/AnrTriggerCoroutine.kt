/*
 * Arms the time tracker's ANR killer at once with a trigger that a launched coroutine completes
 * after the dependency initializer and both init jobs finish.
 */
package com.lorrafen.ads

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await

class AnrTriggerCoroutine(
    private val manager: AdsManager
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val trigger = CompletableDeferred<Unit>()
        // Completes the trigger once startup and both init jobs have finished.
        scope.launch {
            // If the Rx completable errors, await throws and the trigger is never completed.
            manager.dependencies().initializer.completable().await()

            manager.managerInitJob.join()
            manager.adsInitJob.join()

            trigger.complete(Unit)
        }

        manager.analyticsController.timeTracker.anrKiller.setTrigger(trigger)
    }
}
