/*
 * Reports screen sizes in pixels, using WindowMetrics on API 30 and later and the deprecated
 * Display size calls before that. Each size call returns null when windowManager is null.
 * getVersionName reads the installed package info for this context's own package.
 */
package com.lorrafen.extensions

import android.content.Context
import android.graphics.Insets
import android.graphics.Point
import android.os.Build
import android.view.WindowInsets

fun Context.getResolutionApp(): Point? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val metrics = applicationContext.windowManager?.currentWindowMetrics ?: return null
        // Insets are read ignoring visibility, so navigation bars and the cutout are subtracted
        // even while hidden. For example, bounds of 1080x2400 with an 80px top cutout and a 132px
        // bottom bar give 1080x2188.
        val insets: Insets = metrics.windowInsets
            .getInsetsIgnoringVisibility(
                WindowInsets.Type.navigationBars()
                        or WindowInsets.Type.displayCutout()
            )

        val horizontalInsets = insets.left + insets.right
        val verticalInsets = insets.top + insets.bottom

        val bounds = metrics.bounds
        Point(bounds.width() - horizontalInsets, bounds.height() - verticalInsets)
    } else {
        @Suppress("DEPRECATION")
        windowManager?.let {
            val display = it.defaultDisplay
            val size = Point()
            display.getSize(size)
            return size
        }
    }
}

fun Context.getResolutionReal(): Point? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        applicationContext.windowManager
            ?.currentWindowMetrics
            ?.bounds
            ?.let {
                // Full window bounds with no insets removed.
                Point(it.width(), it.height())
            }
    } else {
        @Suppress("DEPRECATION")
        windowManager?.let {
            val display = it.defaultDisplay
            val size = Point()
            display.getRealSize(size)
            return size
        }
    }
}

/**
 * The app's version name, or an empty string where the package has none.
 */
fun Context.getVersionName(): String =
    packageManager.getPackageInfo(packageName, 0).versionName.orEmpty()
