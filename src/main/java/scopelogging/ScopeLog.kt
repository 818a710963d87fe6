package scopelogging

import com.lorrafen.log.BaseLog

/**
 * The log of the app-wide coroutine scopes.
 */
object ScopeLog : BaseLog("Scopes", "coroutine")
