/*
 * Click area choice: the whole screen, or a corner given by two alignments and a dimension
 * resource id.
 */
package com.lorrafen.ads.safety.adtracker

sealed class Region {
  object ScreenRegion : Region()

  data class CornerRegion(
    @AreaClickTracker.Companion.HorizontalAlignment
    val horizontalAlignment: Int,
    @AreaClickTracker.Companion.VerticalAlignment
    val verticalAlignment: Int,
    val dimenResId: Int
  ) : Region()
}
