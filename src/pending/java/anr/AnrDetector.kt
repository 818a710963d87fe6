/*
 * Turns measured main-thread delays into log lines or stack-trace reports.
 */
package anr

import android.os.Looper
import android.os.SystemClock
import diagnostics.AnrLog
import java.util.concurrent.atomic.AtomicLong

/**
 * Logs main-thread delays by severity and reports a delay of 5000 ms or more once per stalled event.
 * [reportSink] - event consumer
 */
internal class AnrDetector(private val reportSink: (AnrReport) -> Unit) : AnrMonitor() {

    /**
     * Holds the heartbeat timestamp that was last reported; a new report needs a different
     * timestamp, so a stall that is checked repeatedly reports only once.
     */
    private val lastReportedTick = AtomicLong(0)

    fun checkDelay(delay: Long) {
        if (delay >= 5000) {
            if (lastReportedTick.get() != heartbeat.timestamp.get()) {
                lastReportedTick.set(heartbeat.timestamp.get())
                // The reported duration runs from the heartbeat timestamp to now and is not taken
                // from delay.
                val delayMillis = SystemClock.uptimeMillis() - heartbeat.timestamp.get()
                reportSink(AnrReport(delayMillis, Looper.getMainLooper().thread.stackTrace))
                AnrLog.w { "[AnrDetector] ANR detected! Event sent. [${delay}ms]" }
            }
        } else
            when {
                delay > 4000 -> AnrLog::e
                delay > 2000 -> AnrLog::w
                delay > 1000 -> AnrLog::v
                else -> AnrLog::d
            }.invoke(AnrDelayMessage(delay))
    }

}
