package com.lorrafen.ads.analytics.screenshot

/**
 * Reports that a screenshot was taken.
 */
interface ScreenshotLogger {

    /**
     * Logs an `ad_screenshot_taken` event.
     */
    fun logScreenshotTaken()
}
