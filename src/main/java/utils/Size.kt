package utils

/**
 * A width and height in pixels, destructured as (width, height).
 */
data class Size(val width: Int, val height: Int)
