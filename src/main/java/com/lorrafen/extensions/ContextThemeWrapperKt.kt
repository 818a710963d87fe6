/*
 * Reads attributes from the wrapper's theme with references resolved, and falls back to the
 * caller's default when the attribute yields no usable value.
 */
package com.lorrafen.extensions

import android.util.TypedValue
import android.view.ContextThemeWrapper
import androidx.annotation.AnyRes
import androidx.annotation.AttrRes

fun ContextThemeWrapper.resolveAttribute(@AttrRes attributeResId: Int, @AnyRes defaultResId: Int): Int {
    val tv = TypedValue()
    theme.resolveAttribute(attributeResId, tv, true)
    // A resourceId of 0 means no resource was resolved, so defaultResId is returned.
    val resId = if (tv.resourceId > 0) {
        tv.resourceId
    } else {
        defaultResId
    }
    return resId
}

fun ContextThemeWrapper.resolveBooleanAttribute(@AttrRes attributeResId: Int, defaultValue: Boolean = false): Boolean {
    val tv = TypedValue()
    val resolved = theme.resolveAttribute(attributeResId, tv, true)
    return if (resolved) {
        // Any nonzero data counts as true.
        tv.data != 0
    } else {
        defaultValue
    }
}
