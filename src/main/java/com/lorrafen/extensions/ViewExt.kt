package com.lorrafen.extensions

import android.view.View
import android.view.ViewGroup

/**
 * Removes this view from parent.
 *
 * @param invalidate if true the view is removed with [ViewGroup.removeView], otherwise with [ViewGroup.removeViewInLayout]
 */
fun View.removeFromParent(invalidate: Boolean = true) {
    // A view without a ViewGroup parent is left as it is.
    if (parent is ViewGroup) {
        // parent is re-read through a getter, so it needs an explicit cast.
        val parentView = parent as ViewGroup
        if (invalidate) {
            parentView.removeView(this)
        } else {
            parentView.removeViewInLayout(this)
        }
    }
}
