/*
 * Exposes a context's display metrics and density as shorthand extension properties.
 */
package app.view.util

import android.content.Context
import android.util.DisplayMetrics

val Context.displayMetrics: DisplayMetrics
    get() = resources.displayMetrics

val Context.density: Float
    get() = displayMetrics.density
