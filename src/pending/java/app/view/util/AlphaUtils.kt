package app.view.util

import android.graphics.Color

/**
 * Utilities for reading the opacity of Android color ints.
 *
 * Extracts alpha from ARGB ints and normalizes it.
 */
object AlphaUtils {
    /**
     * @param color ARGB int.
     * @return the normalized alpha of [color].
     */
    @JvmStatic
    fun alphaFraction(color: Int) = ColorMath.normalize(Color.alpha(color).toFloat(), 255f, 0f)
}
