/*
 * Runs at most one one-shot delay at a time and, when the delay elapses, calls the load request
 * only if the app is in the foreground. A non-null timer marks the delay as in progress. Both
 * expiry and stop() clear the timer, so start() can be called again afterwards.
 */
package com.lorrafen.ads.controller.banner.controller

import com.lorrafen.ads.controller.banner.log.BannerLog
import com.lorrafen.ads.controller.banner.utils.OneTimeTimer
import com.lorrafen.ads.controller.banner.utils.Timer
import com.lorrafen.lifecycle.app.ApplicationTracker

private const val TAG = "[Delayed]"

class DelayedLoadTimerController(
    private val applicationTracker: ApplicationTracker,
    private val onDelayedLoadRequest: () -> Unit
) {

    private var timer: Timer? = null

    fun isInProgress(): Boolean {
        return timer != null
    }

    fun start(delayMillis: Long) {
        if (isInProgress()) {
            BannerLog.v("$TAG Start skipped, already in progress")
            return
        }

        timer = OneTimeTimer(delayMillis, BannerLog, {
            BannerLog.d("$TAG Timer finish")

            // The timer is cleared before the callback so that the request handler can start a new
            // delay.
            timer = null
            if (applicationTracker.isInForeground) {
                onDelayedLoadRequest()
            }

        }).apply {
            BannerLog.d("$TAG Timer start: ${delayMillis}ms")
            start()
        }
    }

    fun stop() {
        BannerLog.v("$TAG Timer stop request")
        timer?.let {
            BannerLog.d("$TAG Timer stop")
            it.stop()
        }
        timer = null
    }
}
