/*
 * Builds three app-wide coroutine scopes that share one exception handler, which logs an uncaught
 * failure only when the log accepts SEVERE. The main and IO scopes each get their own
 * SupervisorJob, so one failing child does not cancel its siblings.
 */
package coroutine

import java.util.logging.Level
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.plus
import scopelogging.ScopeLog

object AppScopes {

    @JvmField
    val appScope: CoroutineScope

    @JvmField
    val mainScope: CoroutineScope

    @JvmField
    val ioScope: CoroutineScope

    init {
        val handler = CoroutineExceptionHandler { _, exception ->
            val level = Level.SEVERE
            if (!ScopeLog.isLoggable(level)) {
                return@CoroutineExceptionHandler
            }
            ScopeLog.e("Unhandled Exception Received: ${exception.message}", exception)
        }
        // MainScope already supplies a supervisor job and the main dispatcher, so only the handler
        // is added.
        appScope = MainScope() + handler
        mainScope = CoroutineScope(SupervisorJob() + Dispatchers.Main + handler)
        ioScope = CoroutineScope(SupervisorJob() + Dispatchers.IO + handler)
    }
}
