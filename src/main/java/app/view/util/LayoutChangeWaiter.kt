/*
 * Resumes a suspended coroutine with the view on its first layout change, then unregisters itself
 * so it fires only once.
 */
package app.view.util

import android.view.View
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class LayoutChangeWaiter(
    val view: View,
    val continuation: CancellableContinuation<View>
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Removed before resuming so that a later layout change cannot resume the continuation
        // again.
        this.view.removeOnLayoutChangeListener(this)
        continuation.resume(view)
    }
}
