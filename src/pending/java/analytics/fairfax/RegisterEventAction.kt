/*
 * Signs one analytics event and saves it through the session client. The callback is called once
 * with the outcome.
 */
package analytics.fairfax

import com.lorrafen.analytics.event.AnalyticsEvent

class RegisterEventAction(
    private val tracker: FairFaxSession,
    private val event: AnalyticsEvent,
    private val callback: (Result<Unit>) -> Unit,
) {
    suspend fun run() {
        val result = runCatching {
            val config = tracker.configFlow.value
            // Config is read once per run, so a change made after this point does not affect the
            // current event.
            if (config.enabled.not()) {
                throw Exception("Disabled by config")
            }
            // Either key being empty rejects the event before the client is created or the signer
            // runs.
            if (tracker.apiKey.isEmpty() || tracker.hmacKey.isEmpty()) {
                throw Exception("Empty apiKey or hmacKey")
            }

            val client = tracker.client.value
            val fairFaxData = tracker.signer.sign(event)
            client.saveEvent(fairFaxData)
        }

        // Discards the saved value and keeps success or the caught exception as a Result of Unit.
        callback(result.map {})
    }
}
