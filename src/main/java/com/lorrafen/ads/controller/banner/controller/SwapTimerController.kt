/*
 * Schedules a one-shot swap request after a banner is shown; pause() and resume() toggle a gate so
 * the timer counts only while allowed. tryImmediateSwap() swaps at once only when no timer is
 * pending. Expiry and stop() clear the timer so that the next shown banner can create a new one.
 */
package com.lorrafen.ads.controller.banner.controller

import com.lorrafen.ads.controller.banner.log.BannerLog
import com.lorrafen.ads.controller.banner.utils.OneTimeTimer
import com.lorrafen.ads.controller.banner.utils.Timer

private const val TAG = "[Swap]"

class SwapTimerController(private val onSwapRequest: () -> Unit) {

    private var timer: Timer? = null

    /**
     * Stays false until resume() is called; while it is false, onBannerShown creates the timer but
     * leaves it unstarted for resume() to start.
     */
    private var canStartTimer = false

    fun tryImmediateSwap() {
        if (timer == null) {
            onSwapRequest()
        }
    }

    /**
     * Should be called after Banner been shown
     */
    fun onBannerShown(swapDelayMillis: Long) {
        if (timer != null) {
            BannerLog.w("$TAG Timer already exists")
            return
        }

        OneTimeTimer(swapDelayMillis, BannerLog, {
            BannerLog.d("$TAG Timer finish")

            timer = null
            onSwapRequest()

        }).also {
            timer = it
            if (canStartTimer) {
                BannerLog.d("$TAG Timer start")
                it.start()
            }
        }
    }

    /**
     * Will be paused timer if exists
     */
    fun pause() {
        BannerLog.v("$TAG Timer pause request")
        canStartTimer = false
        timer?.let {
            BannerLog.d("$TAG Timer pause")
            it.stop()
        }
    }

    /**
     * Will be resumed timer if exists
     */
    fun resume() {
        BannerLog.v("$TAG Timer resume request")
        canStartTimer = true
        timer?.let {
            BannerLog.d("$TAG Timer resume")
            it.start()
        }
    }

    fun stop() {
        BannerLog.v("$TAG Timer stop request")
        timer?.let {
            BannerLog.d("$TAG Timer stop")
            it.stop()
        }
        // Unlike pause(), this discards the timer, so resume() has nothing to restart.
        timer = null
    }
}
