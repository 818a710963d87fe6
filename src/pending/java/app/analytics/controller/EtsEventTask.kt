/*
 * Sends one analytics event through the ETS adapter and drops the event when that adapter is
 * disabled.
 */
package app.analytics.controller

import com.lorrafen.analytics.event.AnalyticsEvent

internal class EtsEventTask(
    private val controller: AnalyticsController,
    private val event: AnalyticsEvent
) {
    suspend fun run() {
        val ets = controller.etsAdapter
        if (ets.isEnabled()) {
            ets.send(event)
        }
    }
}
