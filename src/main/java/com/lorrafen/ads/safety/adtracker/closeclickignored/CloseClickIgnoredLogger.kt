package com.lorrafen.ads.safety.adtracker.closeclickignored

internal const val EVENT_CLOSE_CLICK_IGNORED = "ad_close_click_ignored"

/**
 * Reports taps near the close action that did not close the ad.
 */
interface CloseClickIgnoredLogger {

    /**
     * Logs that a close click was ignored.
     */
    fun logCloseClickIgnored()
}
