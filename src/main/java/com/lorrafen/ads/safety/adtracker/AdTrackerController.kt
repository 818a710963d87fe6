package com.lorrafen.ads.safety.adtracker

import com.lorrafen.ads.safety.config.SafetyConfig

/**
 * Log prefix matching the "[AdTracker]" text used in the controller's messages.
 */
private const val TAG = "[AdTracker]"

/**
 * Wraps views of the client's app to detect ad visibility.
 * When an ad activity is shown it creates [AdWrapFrameLayout]
 * to wrap the client's layout with extra [FrameLayout]. This extra frame reacts on changes of current
 * child. Feature will use [AdTrackerFactory.getAdTrackers] to get instances of target [AdTracker].
 */
interface AdTrackerController {

    /**
     * Ad tracker working config. Should be set by external components to change tracker's behavior
     */
    var config: SafetyConfig
}
