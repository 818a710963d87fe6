/*
 * Detects ignored click-throughs on a displayed ad and reports each one as an analytics event.
 * Click tracking, timing and lifecycle handling come from BaseUserClickAdTracker. This subclass
 * supplies only its tag, an AreaClickTracker built from the whole-screen region plus the corner
 * regions, and the logger call made from onClickIgnoreDetected.
 */
package com.lorrafen.ads.safety.adtracker.clickthroughignored

import android.app.Activity
import com.lorrafen.ads.R
import com.lorrafen.ads.safety.adtracker.AdWrapFrameLayout
import com.lorrafen.ads.safety.adtracker.AreaClickTracker
import com.lorrafen.ads.safety.adtracker.BaseUserClickAdTracker
import com.lorrafen.ads.safety.adtracker.Region
import com.lorrafen.lifecycle.activity.ActivityTracker

private const val TAG = "[ClickThrough]"

class ClickThroughIgnoredAdTracker(
    activity: Activity,
    adWrapFrameLayout: AdWrapFrameLayout,
    activityTracker: ActivityTracker,
    timeShowMillis: Long,
    private val clickThroughIgnoredLogger: ClickThroughIgnoredLogger,
) : BaseUserClickAdTracker(
    TAG,
    activity,
    adWrapFrameLayout,
    activityTracker,
    timeShowMillis,
    AreaClickTracker(
        activity,
        setOf(Region.ScreenRegion),
        AreaClickTracker.getCornerRegions(R.dimen.eb_cross_promo_close_action_size)
    )
) {

    /**
     * Sends one event per call with no deduplication here, so repeated detections produce repeated
     * events.
     */
    override fun onClickIgnoreDetected() {
        clickThroughIgnoredLogger.logClickThroughIgnored()
    }
}
