package app.view.util

import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.annotation.FloatRange
import com.moloco.sdk.internal.publisher.blendFrac

@FloatRange(from = 0.0, to = 1.0)
fun redFraction(color: Int): Float {
    return ColorMath.normalize(Color.red(color).toFloat(), 255f, 0f)
}

@FloatRange(from = 0.0, to = 1.0)
fun greenFraction(color: Int): Float {
    return ColorMath.normalize(Color.green(color).toFloat(), 255f, 0f)
}

@FloatRange(from = 0.0, to = 1.0)
fun blueFraction(color: Int): Float {
    return ColorMath.normalize(Color.blue(color).toFloat(), 255f, 0f)
}

@ColorInt
fun blendColors(
    includeAlpha: Boolean,
    @ColorInt color1: Int,
    @FloatRange(from = 0.0, to = 1.0) fraction: Float,
    @ColorInt color2: Int
): Int {
    // Each channel is blended separately with the same fraction.
    val r = blendFrac(redFraction(color1), redFraction(color2), fraction)
    val g = blendFrac(greenFraction(color1), greenFraction(color2), fraction)
    val b = blendFrac(blueFraction(color1), blueFraction(color2), fraction)
    // Alpha is blended only when includeAlpha is true. Otherwise Color.rgb builds a fully opaque
    // result.
    val a = if (includeAlpha) {
        blendFrac(
            AlphaUtils.alphaFraction(color1),
            AlphaUtils.alphaFraction(color2),
            fraction
        )
    } else null

    return if (a != null) Color.argb(a, r, g, b)
    else Color.rgb(r, g, b)
}
/**
 * Parses a color string (e.g. "#RRGGBB" or "#AARRGGBB") into an int color.
 *
 * Returns null if:
 * - input is null or empty
 * - the string can't be parsed into a valid color
 */
fun parseColorOrNull(color: String?): Int? = try {
    when {
        color.isNullOrEmpty() -> null
        else -> Color.parseColor(color)
    }
} catch (_: Throwable) {
    // Any parse failure, including IllegalArgumentException from parseColor, yields null.
    null
}

/**
 * Parses a color string into an int color.
 *
 * Every 9-char value starting with `#` is read as `"#RRGGBBAA"` and converted to `"#AARRGGBB"`;
 * other values are parsed as they are.
 *
 * Returns null if:
 * - the input is null/empty
 * - the input cannot be parsed as a color
 */
fun parseArgbColorOrNull(color: String?): Int? = try {
    when {
        color.isNullOrEmpty() -> null
        // A 9-char "#" value is read as RRGGBBAA and reordered before parsing. For example,
        // "#11223344" becomes "#44112233".
        color[0] == '#' && color.length == 9 -> {
            val a = color.substring(7, 9)
            val rgb = color.substring(1, 7)
            Color.parseColor("#$a$rgb")
        }

        else -> Color.parseColor(color)
    }
} catch (_: Throwable) {
    null
}
