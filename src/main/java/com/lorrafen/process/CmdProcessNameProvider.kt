/*
 * Reads the name of the process with the given ID from its /proc cmdline file.
 */
package com.lorrafen.process

import android.content.Context
import java.io.BufferedReader
import java.io.FileInputStream
import java.io.InputStreamReader

class CmdProcessNameProvider : ProcessNameProvider {

    override val methodName: String = "cmd"

    override fun getProcessName(context: Context, processId: Int): String? {
        val reader = BufferedReader(InputStreamReader(FileInputStream("/proc/$processId/cmdline")))

        val processName = StringBuilder()
        var c = reader.read()
        // cmdline separates its arguments with zero bytes, so reading stops at the first one and
        // keeps only the name. An end-of-file read of -1 also stops the loop.
        while (c > 0) {
            processName.append(c.toChar())
            c = reader.read()
        }
        reader.close()
        return processName.toString()
    }

}
