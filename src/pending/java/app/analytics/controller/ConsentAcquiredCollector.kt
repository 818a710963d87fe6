/*
 * Applies a newly acquired partner consent under the controller's lock, enabling the ETS adapter
 * only when the ETS key maps to true and then notifying the controller.
 */
package app.analytics.controller

import analytics.AnalyticsLogger
import kotlin.concurrent.withLock

internal class ConsentAcquiredCollector(
    private val controller: AnalyticsController
) {
    suspend fun collect(consent: PartnerConsentInfo) {
        controller.lock.withLock {
            AnalyticsLogger.d { "Analytics consent acquired: $consent" }
            controller.etsAdapter.setEnabled(consent.partnerConsents[ConsentKey.ETS] == true)
            controller.onConsentAcquired(consent)
        }
    }
}
