/*
 * Base for state trackers that also hold a timer job; the final stop cancels and clears that job
 * before the parent's stop runs.
 */
package ads.interstitial

import app.activity.ActivityTracker
import kotlinx.coroutines.Job
import logging.LogConfig
import tracking.StateTracker

internal abstract class AbstractCloseTimer(
    launcher: ActivityTracker,
    logConfig: LogConfig
) : StateTracker(launcher, logConfig) {
    private var timerJob: Job? = null
    final override fun stop() {
        timerJob?.cancel()
        timerJob = null
        super.stop()
    }

}
