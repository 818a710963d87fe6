package com.lorrafen.process

import android.content.Context

/**
 * One way of finding the name of a process; methodName says which.
 */
interface ProcessNameProvider {

    val methodName: String

    fun getProcessName(context: Context, processId: Int): String?
}
