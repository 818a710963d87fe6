/*
 * Guards a lazily created watcher so that start and stop each reach it at most once per
 * transition, and skips starting while a debugger is attached.
 */
package anr

import android.os.Debug
import diagnostics.AnrLog
import java.util.concurrent.atomic.AtomicBoolean

internal class AnrDetectorAdapter(factory: () -> AnrWatcher) : AnrWatcher {
    /**
     * The factory runs only on the first successful start.
     */
    private val delegate: Lazy<AnrWatcher> = lazy { factory() }
    private val running = AtomicBoolean(false)


    override fun stop() {
        AnrLog.d { "[AnrDetectorAdapter]  Stop" }
        // Stop never creates the delegate; it only stops one that has already started.
        if (running.compareAndSet(true, false) && delegate.isInitialized()) delegate.value.stop()
    }

    override fun start() {
        if (Debug.isDebuggerConnected() || Debug.waitingForDebugger()) {
            // Detection is skipped while a debugger is attached or awaited.
            AnrLog.d { "[AnrDetectorAdapter] Disabled in debug mode" }
            return
        }
        if (running.compareAndSet(false, true)) {
            delegate.value.start()
            AnrLog.d { "[AnrDetectorAdapter]  Start" }
        }
    }
}
