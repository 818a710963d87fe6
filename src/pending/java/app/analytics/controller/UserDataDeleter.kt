/*
 * Exposes user-data deletion as an Rx Completable. Each run asks every registered adapter, in list
 * order, to delete its data with the given context, then logs completion.
 */
package app.analytics.controller

import analytics.AnalyticsLogger
import android.content.Context
import io.reactivex.Completable
import kotlinx.coroutines.rx2.rxCompletable

internal class UserDataDeleter(
    private val controller: AnalyticsController,
    private val context: Context
) : UserDataDeletable {

    private class UserDataDeletionTask(
        private val controller: AnalyticsController,
        private val context: Context
    ) {
        suspend fun run() {
            controller.adapters.forEach { adapter ->
                AnalyticsLogger.v { "Deleting data for ${adapter.name}" }
                adapter.deleteData(context)
            }
            AnalyticsLogger.d { "Analytics data was deleted" }
        }
    }

    /**
     * rxCompletable runs the task only on subscription. An adapter that throws stops the loop and
     * makes the Completable fail.
     */
    override fun deleteUserData(): Completable = rxCompletable { UserDataDeletionTask(controller, context).run() }
}
