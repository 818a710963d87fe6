/*
 * Runs the uploader's batch loop under its shared mutex and logs any failure other than
 * cancellation. Through finally, it emits a completion signal on triggerFlow in every outcome.
 */
package app.fairfax.uploader

import analytics.AnalyticsLogger
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.cancellation.CancellationException

class UploadSafelyAction(
    private val uploader: FairFaxUploader
) {
    /**
     * Shares the uploader's mutex, so the automatic and manual triggers wait for each other
     * instead of uploading in parallel.
     */
    private val mutex = uploader.uploadMutex

    // Блокируем через mutex, чтобы не было параллельных выгрузок
    suspend operator fun invoke() {
        mutex.withLock {
            try {
                AnalyticsLogger.i("[FAIRFAX][UPLOADER] triggered batch send")
                uploader.uploadBatchLoop()
            } catch (e: CancellationException) {
                // Rethrown so that cancellation still stops the coroutine rather than being logged
                // as an upload failure.
                throw e
            } catch (e: Throwable) {
                AnalyticsLogger.e("[FAIRFAX][UPLOADER] upload failed: ${e.message}")
            } finally {
                // Эмитим событие завершения загрузки
                uploader.triggerFlow.tryEmit(Unit)
            }
        }
    }
}
