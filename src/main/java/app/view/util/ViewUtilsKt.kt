package app.view.util

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.annotation.AnyThread
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Safely attaches [view] to [group].
 *
 * Detaches it from any existing parent first and catches any errors that may occur during the operation.
 *
 * @param group The parent [ViewGroup] to which the [view] should be added.
 * @param view The [View] to be added as a child of [group].
 * @param layoutParams Optional [ViewGroup.LayoutParams] to set on the [view].
 * @return `true` if the [view] was successfully added, `false` otherwise.
 */
fun addViewSafely(group: ViewGroup, view: View, layoutParams: ViewGroup.LayoutParams?) = runCatching {
    // Detaching first prevents the IllegalStateException addView throws for a view that already
    // has a parent. An index of -1 appends the view after the existing children.
    view.detachFromParent()
    when {
        layoutParams != null -> group.addView(view, -1, layoutParams)
        else -> group.addView(view, -1)
    }
}.fold(
    onSuccess = { true },
    onFailure = { false }
)

/**
 * Returns the [android.R.id.content] container for the window hosting [this].
 *
 * Walk up the parent chain until we hit the android.R.id.content container
 *
 * - Returns this view if it is the content container itself.
 * - Returns the content container if found.
 * - Returns null if we didn't pass through any View parents
 * - Returns last parent View if none are android.R.id.content
 */
internal val View.contentRoot: View?
    get() {
        if (id == android.R.id.content) return this

        var current: View? = null
        var parent: Any? = parent
        // A non-View ViewParent ends the walk. If the first parent is not a View, the result is
        // null.
        while (parent is View) {
            current = parent
            if (current.id == android.R.id.content) break
            parent = current.parent
        }
        return current
    }

/**
 * Rectangle of this view in window coordinates, sized by its current width and height.
 */
val View.windowRect: Rect
    get() {
        val loc = IntArray(2)
        getLocationInWindow(loc)
        val left = loc[0]
        val top = loc[1]
        // For example, location (10, 20) and size 100x50 give Rect(10, 20, 110, 70).
        return Rect(left, top, left + width, top + height)
    }

/**
 * Suspends until this view is laid out, requesting a layout if none is pending.
 */
internal suspend fun View.awaitLayout(): View = suspendCancellableCoroutine { cont ->
    when {
        // The view is already laid out with nothing pending, so this resumes at once without a
        // listener.
        isLaidOut && !isLayoutRequested -> cont.resume(this)
        else -> {
            val wrapper = LayoutChangeWaiter(this, cont)
            // Removing the listener on cancellation keeps the view from holding a dead
            // continuation.
            cont.invokeOnCancellation { removeOnLayoutChangeListener(wrapper) }
            addOnLayoutChangeListener(wrapper)
            when {
                // A layout is already pending here, so onLayoutChange will fire without a new
                // request.
                isLaidOut || isLayoutRequested -> Unit
                else -> requestLayout()
            }
        }
    }
}

internal fun View.removePreDrawListener(onPreDrawListener: ViewTreeObserver.OnPreDrawListener) {
    // removeOnPreDrawListener throws on a dead observer, hence the isAlive check.
    viewTreeObserver?.takeIf { it.isAlive }?.removeOnPreDrawListener(onPreDrawListener)
}

/**
 * Makes the view visible through [MainThreadRunner]; a null view is ignored.
 */
@AnyThread
internal fun View?.setVisible() {
    val view = this ?: return
    // Posting through MainThreadRunner lets callers use this from any thread.
    MainThreadRunner.execute(object : SafeRunnable {
        override fun runBody() {
            view.visibility = View.VISIBLE
        }
    })
}

@AnyThread
internal fun View?.setGone() {
    val view = this ?: return
    MainThreadRunner.execute(object : SafeRunnable {
        override fun runBody() {
            view.visibility = View.GONE
        }
    })
}

/**
 * Removes this view from its current parent, if that parent is a [ViewGroup].
 *
 * Returns null when there was no such parent.
 */
internal fun View.detachFromParent(): Unit? = (parent as? ViewGroup)?.let { parent ->
    parent.removeView(this)
}
