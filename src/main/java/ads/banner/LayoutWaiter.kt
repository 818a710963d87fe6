/*
 * Suspends until the next global layout and hands the view's width to a waiting coroutine,
 * unregistering itself first so each registration resumes at most once.
 */
package ads.banner

import android.view.View
import android.view.ViewTreeObserver

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation

class LayoutWaiter(
    private val view: View,
    private val continuation: CancellableContinuation<Int>
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)

        val coercedWidth = view.width
        // The resume is skipped if the continuation is no longer active, for example after it was
        // cancelled.
        if (continuation.isActive) {
            continuation.resume(coercedWidth)
        }
    }
}
