package com.lorrafen.ads.safety.adtracker.clickthroughignored

internal const val EVENT_CLICK_THROUGH_IGNORED = "ad_click_through_ignored"

/**
 * Reports taps on a shown ad that produced no click-through.
 */
interface ClickThroughIgnoredLogger {

    /**
     * Logs that a click-through was ignored.
     */
    fun logClickThroughIgnored()
}
