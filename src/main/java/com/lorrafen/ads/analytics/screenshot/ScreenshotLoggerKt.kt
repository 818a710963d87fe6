/*
 * Holds the name of the analytics event sent when a screenshot is detected.
 */
package com.lorrafen.ads.analytics.screenshot

internal const val EVENT_NAME_SCREENSHOT_TAKEN = "ad_screenshot_taken"
