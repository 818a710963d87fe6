/*
 * Gets the process name from Application.getProcessName, which the target API marks as Android P.
 */
package com.lorrafen.process

import android.annotation.TargetApi
import android.app.Application
import android.content.Context
import android.os.Build

@TargetApi(Build.VERSION_CODES.P)
class ApplicationProcessNameProvider : ProcessNameProvider {

    override val methodName: String = "app"

    /**
     * processId is ignored, so this always names the calling process.
     */
    override fun getProcessName(context: Context, processId: Int): String? = Application.getProcessName()

}
