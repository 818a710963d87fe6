package com.lorrafen.lifecycle.activity

import android.app.Activity
import com.lorrafen.extensions.isActivityDead

/**
 * Performs given function only if activity from activity tracker not null and not dead
 * @param block - Function to perform only if activity from tracker is alive
 */
fun ActivityTracker.withCurrentActivity(block: (activity: Activity) -> Unit) {
    // With no foreground activity, or a dead one, block is skipped without notice.
    val activity = this.foregroundActivity ?: return
    if (activity.isActivityDead()) {
        return
    }
    block(activity)
}
