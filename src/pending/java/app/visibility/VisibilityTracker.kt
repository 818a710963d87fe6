/*
 * Attaches a view to two trackers: an impression tracker built only when impression config is
 * given, and a viewability tracker that always exists. Each tracker's started flag lets
 * startTracking attach it at most once, dispatching an attach task, keeping a weak view reference
 * and registering its pre-draw listener. release stops both trackers and drops their view
 * references. dispatchVisibility forwards visibility changes to the listener only while attached
 * is true.
 */
package app.visibility

import android.view.View
import android.view.ViewTreeObserver
import androidx.annotation.VisibleForTesting

import impression.ImpressionAttachTask
import impression.ImpressionTracker
import impressiondata.ImpressionConfig
import viewability.ViewabilityAttachTask
import viewability.ViewabilityTracker
import viewability.VisibilityParams

import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

class VisibilityTracker(
    viewOptions: ImpressionConfig?,
    visibilityParams: VisibilityParams,
    val listener: VisibilityListener
) {
    val impressionTracker = viewOptions?.let { ImpressionTracker(it, ViewCallback()) }
    val visibilityTracker = ViewabilityTracker(visibilityParams, ViewStateCallback())

    val attached = AtomicBoolean(false)
    /**
     * Last visibility reported to the listener; it starts false, so a first true is reported.
     */
    val visible = AtomicBoolean(false)

    fun startTracking(view: View) {
        val impression = impressionTracker
        // Impression tracking is skipped when it has no conditions; compareAndSet turns repeat
        // calls into no-ops.
        if (impression != null && !impression.conditions.isEmpty() && impression.started.compareAndSet(false, true)) {
            synchronized(impression.lock) {
                impression.dispatcher.dispatch(null, ImpressionAttachTask(view))
                // A weak reference keeps the tracker from holding a removed view in memory.
                impression.viewRef = WeakReference(view)
                val preDrawListener = impression.preDrawListener
                val viewTreeObserver: ViewTreeObserver? = view.viewTreeObserver
                // Registering on a dead ViewTreeObserver throws IllegalStateException, so a
                // missing or dead observer is skipped.
                if (viewTreeObserver != null && viewTreeObserver.isAlive) {
                    viewTreeObserver.addOnPreDrawListener(preDrawListener)
                }
            }
        }
        val visibility = visibilityTracker
        // Second and later calls return here, so viewability attaches once.
        if (!visibility.started.compareAndSet(false, true)) {
            return
        }
        synchronized(visibility.lock) {
            visibility.dispatcher.dispatch(null, ViewabilityAttachTask(view))
            visibility.viewRef = WeakReference(view)
            val preDrawListener = visibility.preDrawListener
            val viewTreeObserver: ViewTreeObserver? = view.viewTreeObserver
            if (viewTreeObserver != null && viewTreeObserver.isAlive) {
                viewTreeObserver.addOnPreDrawListener(preDrawListener)
            }
        }
    }

    fun release() {
        val impression = impressionTracker
        if (impression != null) {
            impression.stop()
            impression.viewRef?.clear()
            impression.viewRef = null
            for (rule in impression.rules) {
                rule.destroy()
            }
        }
        val visibility = visibilityTracker
        visibility.stop()
        visibility.viewRef?.clear()
        visibility.viewRef = null
    }

    @VisibleForTesting
    fun dispatchVisibility(newVisibility: Boolean) {
        if (attached.get()) {
            // Succeeds only on a real change: with visible false, newVisibility true sets it and
            // notifies; a second true fails and stays silent.
            val prevVisibility: Boolean = visible.compareAndSet(!newVisibility, newVisibility)
            if (prevVisibility) {
                listener.onVisibilityChanged(newVisibility)
            }
        }
    }

    @VisibleForTesting
    inner class ViewCallback

    @VisibleForTesting
    inner class ViewStateCallback
}
