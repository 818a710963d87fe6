// Stand-in for the Moloco SDK's logger (not in the tree): android.util.Log, debug output only
// while enabled.
package com.moloco.sdk.internal

import android.util.Log

object MolocoLogger {

    @Volatile
    private var logEnabled = false

    @JvmStatic
    fun setLogEnabled(enabled: Boolean) {
        logEnabled = enabled
    }

    @JvmStatic
    fun warn(tag: String, message: String) {
        Log.w("Moloco:$tag", message)
    }

    @JvmStatic
    fun error(tag: String, message: String, exception: Throwable? = null) {
        Log.e("Moloco:$tag", message, exception)
    }
}
