package app.context

import android.content.Context
import app.activity.ActivityTracker
import app.calendar.Calendar2
import app.consent3.ConsentManager

/**
 * Holds the application context together with its trackers.
 */
internal class AppContextHolder(
    val context: Context,
    val activityTracker: ActivityTracker,
    val settings: ConsentManager,
    val consent: Calendar2
)
