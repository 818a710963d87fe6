// Stand-in for the DraraTix SDK's log switch (not in the tree).
package com.draratix.android.sdk.utility

object DraraTixLog {

    @Volatile
    var debugLogs = false
        private set

    @JvmStatic
    fun enableDebugLogs(enabled: Boolean) {
        debugLogs = enabled
    }
}
