/*
 * Gets the calling process's name through reflection, by calling the static currentProcessName on
 * ActivityThread.
 */
package com.lorrafen.process

import android.content.Context

class ActivityThreadProcessNameProvider : ProcessNameProvider {

    override val methodName: String = "activity_thread"

    /**
     * processId is ignored, and reflection failures are thrown to the caller.
     */
    override fun getProcessName(context: Context, processId: Int): String? {
        val clazz = Class.forName("android.app.ActivityThread")
        val method = clazz.getMethod("currentProcessName")
        return method.invoke(null) as String
    }

}
