/*
 * Fades views in and out over the platform's short animation time, handling views that are already
 * in the target state. fadeIn forces the view visible from zero alpha. fadeOut hides the view only
 * once the fade ends, then runs the caller's action.
 */
package com.lorrafen.consent2.ui.utils

import android.content.Context
import android.view.View

/**
 * Fades consent views in and out.
 */
internal class AnimationsHelper(val context: Context) {

    private val duration: Long =
        context.resources.getInteger(android.R.integer.config_shortAnimTime).toLong()

    fun fadeIn(view: View) {
        // Skips a view that is already fully shown, so it does not flash back to zero alpha.
        if (view.visibility == View.VISIBLE && view.alpha == 1f) return
        // Cancelling stops a running fade-out. Its end action then never runs, so it cannot hide
        // the view again.
        view.animate().cancel()
        view.alpha = 0f
        view.visibility = View.VISIBLE
        view.animate().alpha(1f).setDuration(duration)
    }

    /**
     * The view is made invisible when the fade ends; then [endAction] runs.
     */
    fun fadeOut(view: View, endAction: (() -> Unit)?) {
        // A view that is already hidden or gone needs no fade, and endAction runs at once.
        if (view.visibility != View.VISIBLE) {
            endAction?.invoke()
            return
        }
        view.animate().cancel()
        view.animate().alpha(0f).setDuration(duration).withEndAction {
            view.visibility = View.INVISIBLE
            endAction?.invoke()
        }
    }
}
