// Stand-in for the Moloco renderer's view-tree owner helper (not in the tree): a view attached
// outside an activity's content gets the activity's lifecycle and saved-state owners, which
// Compose content needs.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal

import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.savedstate.SavedStateRegistryOwner
import androidx.savedstate.findViewTreeSavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner

internal fun View.trySetViewTreeLifecycleOwnerAndSavedStateRegistryController() {
    var context: Context? = context
    while (context is ContextWrapper && context !is LifecycleOwner) {
        context = context.baseContext
    }
    if (context is LifecycleOwner && findViewTreeLifecycleOwner() == null) {
        setViewTreeLifecycleOwner(context)
    }
    if (context is SavedStateRegistryOwner && findViewTreeSavedStateRegistryOwner() == null) {
        setViewTreeSavedStateRegistryOwner(context)
    }
}
