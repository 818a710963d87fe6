package debug

import android.content.Context
import android.content.pm.ApplicationInfo

/**
 * Debug mode is on in a debuggable build.
 */
object DebugModeChecker {

    @JvmStatic
    fun isEnabled(context: Context): Boolean =
        context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
}
