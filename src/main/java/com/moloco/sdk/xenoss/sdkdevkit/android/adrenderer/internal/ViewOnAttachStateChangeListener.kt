/*
 * A stateless singleton listener that tries to set the view-tree owners whenever a view is
 * attached; detaching does nothing.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal

import android.view.View

internal object ViewOnAttachStateChangeListener : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {
        v.trySetViewTreeLifecycleOwnerAndSavedStateRegistryController()
    }

    override fun onViewDetachedFromWindow(v: View) {
        // no-op
    }
}
