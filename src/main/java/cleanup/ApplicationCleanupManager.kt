package cleanup

import android.app.ActivityManager

/**
 * Wipes the app's data once the user's data has been deleted on request.
 */
internal class ApplicationCleanupManager(private val activityManager: ActivityManager) {

    fun cleanup() {
        activityManager.clearApplicationUserData()
    }
}
