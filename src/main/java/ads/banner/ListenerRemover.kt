/*
 * This handler runs on cancellation and unregisters the LayoutWaiter, but only while the view's
 * tree observer is still alive.
 */
package ads.banner

import android.view.View
import android.view.ViewTreeObserver

class ListenerRemover(
    private val view: View,
    private val listener: LayoutWaiter
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        val viewTreeObserver = view.viewTreeObserver.takeIf(ViewTreeObserver::isAlive)
        viewTreeObserver?.removeOnGlobalLayoutListener(listener)
    }
}
