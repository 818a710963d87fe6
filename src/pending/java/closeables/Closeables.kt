package closeables

import android.content.res.TypedArray
import android.media.MediaDrm
import android.media.MediaMetadataRetriever
import androidx.compose.foundation.layout.o1_2
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit

/** Helpers for closing resources. */
object Closeables {

    /**
     * Closes [closeable]. Does nothing if `closeable` is null; if `cause` is non-null, any
     * exception thrown while closing is added to `cause` as suppressed.
     */
    @JvmStatic
    fun closeSafely(closeable: AutoCloseable?, cause: Throwable?) {
        if (closeable == null) return
        // With a pending cause, a close failure must not replace it, so it is attached as
        // suppressed and never thrown.
        if (cause != null) {
            try {
                o1_2.b(closeable)
            } catch (suppressed: Throwable) {
                // In cause's stack trace, suppressed is suppressed
                cause.addSuppressed(suppressed)
            }
            // Returns in both cases; the type dispatch below runs only when there is no cause.
            return
        }
        when (closeable) {
            is AutoCloseable -> closeable.close()
            is ExecutorService -> closeable.closeCovertly()
            is TypedArray -> closeable.recycle()
            is MediaMetadataRetriever -> closeable.release()
            is MediaDrm -> closeable.release()
            else -> throw IllegalArgumentException()
        }
    }

    /**
     * Shuts the executor down and waits for it to become terminated; an interrupt while waiting
     * triggers [ExecutorService.shutdownNow] and is restored once the executor has terminated.
     */
    private fun ExecutorService.closeCovertly() {
        // The common pool is never shut down
        if (this === ForkJoinPool.commonPool()) {
            return
        }

        // An executor that has already terminated is neither shut down nor waited on.
        if (isTerminated) {
            return
        }
        var interrupted = false
        this.shutdown()
        while (true) {
            try {
                // Waits in one-day steps and keeps looping until termination is confirmed.
                if (awaitTermination(1, TimeUnit.DAYS)) {
                    break
                }
            } catch (ignored: InterruptedException) {
                // Only the first interrupt calls shutdownNow; later interrupts just keep waiting.
                if (!interrupted) {
                    shutdownNow()
                    interrupted = true
                }
            }
        }
        // Restores the interrupt status the catch cleared, so callers can still see it.
        if (interrupted) {
            Thread.currentThread().interrupt()
        }
    }
}
