/*
 * Finds the process name by matching the process ID against the running app processes listed by
 * the activity manager.
 */
package com.lorrafen.process

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import com.lorrafen.extensions.activityManager

@TargetApi(Build.VERSION_CODES.ECLAIR)
class ActivityProcessNameProvider : ProcessNameProvider {

    override val methodName: String = "activity"

    override fun getProcessName(context: Context, processId: Int): String? {
        // Returns an empty string, not null, when the list is missing or no pid matches.
        return context.activityManager.runningAppProcesses?.firstOrNull {
            processId == it.pid
        }?.processName.orEmpty()
    }

}
