/*
 * Routes a one-argument callback by kind: 0 passes the list to OverlayControllerImpl.b, and any
 * other kind returns the SyncManager consent store state.
 */
package androidx.window.embedding

import functions.Callback2
import app.consent.sync.SyncManager

class OverlayInvoker(
    val target: Any,
    val kind: Int,
) : Callback2<Any, Any?> {
    override fun invoke(arg1: Any): Any? = when (kind) {
        0 -> OverlayControllerImpl.b(target as OverlayControllerImpl, arg1 as List<*>)
        else -> (target as SyncManager).consentModule.store.state
    }
}
