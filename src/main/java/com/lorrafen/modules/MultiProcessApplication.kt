package com.lorrafen.modules

import android.content.Context
import android.os.Build
import android.os.Process
import com.lorrafen.process.ActivityProcessNameProvider
import com.lorrafen.process.ActivityThreadProcessNameProvider
import com.lorrafen.process.ApplicationProcessNameProvider
import com.lorrafen.process.CmdProcessNameProvider
import com.lorrafen.process.ProcessNameProvider

/**
 * Tells the app's main process from its other processes: the main process is named after the
 * package.
 */
object MultiProcessApplication {

    private val providers: List<ProcessNameProvider>
        get() = listOfNotNull(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) ApplicationProcessNameProvider() else null,
            ActivityThreadProcessNameProvider(),
            ActivityProcessNameProvider(),
            CmdProcessNameProvider()
        )

    /**
     * The name of this process from the first provider that finds one, or null.
     */
    @JvmStatic
    fun getProcessName(context: Context): String? = providers.firstNotNullOfOrNull {
        runCatching { it.getProcessName(context, Process.myPid()) }.getOrNull()?.takeIf(String::isNotEmpty)
    }

    /**
     * A process whose name can't be found counts as the main one.
     */
    @JvmStatic
    fun isMainProcess(context: Context): Boolean =
        getProcessName(context)?.let { it == context.packageName } ?: true
}
