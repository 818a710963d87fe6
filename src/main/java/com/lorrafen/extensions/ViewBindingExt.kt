/*
 * Lets a Fragment declare a view binding property by passing a factory that builds the binding
 * from a View, wrapping both in ViewBindingPropertyDelegate.
 */
package com.lorrafen.extensions

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

private const val TAG = "[ViewBindingPropertyDelegate]"

internal fun <T : ViewBinding> Fragment.viewBinding(
    bindingViewFactory: (view: View) -> T
): ViewBindingPropertyDelegate<T> =
    ViewBindingPropertyDelegate(this, bindingViewFactory)
