package com.lorrafen.ads

import com.lorrafen.ads.log.AdsLog
import com.lorrafen.lifecycle.activity.ActivityTracker
import com.lorrafen.lifecycle.session.Session
import com.lorrafen.lifecycle.session.SessionState
import com.lorrafen.lifecycle.session.SessionTracker

class AdAutoCloseManager(
    sessionTracker: SessionTracker,
    val activityTracker: ActivityTracker
) {
    /**
     * Subscribed on construction and never disposed here, so each instance adds its own long-lived
     * subscriber.
     */
    init {
        sessionTracker
            .asObservable()
            .flatMap(Session::asObservable)
            .filter { state -> state == SessionState.STOPPED }
            .subscribe {
                // The foreground activity is read when the state arrives, not cached.
                val activity = activityTracker.foregroundActivity
                if (activity == null) {
                    AdsLog.v("$TAG Close skipped: no activity")
                    return@subscribe
                }

                // Only listed ad activities are finished. Any other activity is never closed here.
                if (!activity.isAdActivity()) {
                    AdsLog.v("$TAG Close skipped: activity is client")
                    return@subscribe
                }

                AdsLog.i("$TAG Closing ad")
                activity.finish()
            }
    }
}
