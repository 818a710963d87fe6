/*
 * Uploads one batch of stored events, limited by the configured maximum success count, and ignores
 * any failure.
 */
package analytics.fairfax

class SendPendingEvents(
    private val analytics: FairFaxAnalytics,
) {
    suspend fun run() {
        val session = analytics.session ?: return
        kotlin.runCatching {
            session.client.value.uploadBatch(session.configFlow.value.maxSuccessCount)
        }
    }
}
