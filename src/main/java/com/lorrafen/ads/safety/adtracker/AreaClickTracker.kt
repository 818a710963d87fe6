/*
 * Decides whether a touch falls inside configured screen regions. Regions are either the whole
 * screen or a corner sized by a dimension resource. onSizeChanged turns them into pixel Rects for
 * the current size and insets, and filterClickEvent tests a MotionEvent against the exclude rects
 * first, then the include rects. onSizeChanged must run with a size other than the initial 0x0
 * before filtering, or both rect sets stay empty and every click returns false.
 */
package com.lorrafen.ads.safety.adtracker

import android.content.Context
import android.graphics.Rect
import android.view.MotionEvent
import utils.Size
import androidx.annotation.IntDef
import com.lorrafen.ads.safety.log.SafetyLog

/**
 * Class for area click tracking.
 *
 * Region can have next coordinates:
 *    0,0   1,0
 *    0,1   1, 1
 *
 *  @property includeRegions set of regions where click will be included
 *  @property excludeRegions set of regions where click will be ignored
 */
class AreaClickTracker(
    private val context: Context,
    private val includeRegions: Set<Region>,
    private val excludeRegions: Set<Region> = emptySet()
) {

    /**
     * Both sets are rebuilt together, and only when the size changes.
     */
    private val _includeRects: MutableSet<Rect> = LinkedHashSet()
    private val _excludeRects: MutableSet<Rect> = LinkedHashSet()

    /**
     * Starts at 0x0, so a first call with a 0x0 size builds no rects.
     */
    private var oldSize: Size = Size(0, 0)

    init {
        if (includeRegions.isEmpty()) {
            SafetyLog.w("[AreaClick] include regions are not provided")
        } else {
            SafetyLog.v("[AreaClick] include regions: ${includeRegions.joinToString()}")
        }

        if (excludeRegions.isNotEmpty()) {
            SafetyLog.v("[AreaClick] exclude regions: ${excludeRegions.joinToString()}")
        }
    }

    val includeRects: Set<Rect>
        get() = _includeRects

    fun onSizeChanged(data: Pair<Size, Rect>) {
        val (size, insets) = data

        // A call that changes only the insets, with the same size, keeps the previous rects.
        if (size != oldSize) {
            _includeRects.clear()
            _excludeRects.clear()

            includeRegions.forEach { region ->
                _includeRects.add(region.toRect(size, insets))
            }

            excludeRegions.forEach { region ->
                _excludeRects.add(region.toRect(size, insets))
            }

            oldSize = size
        }
    }

    fun filterClickEvent(event: MotionEvent): Boolean {
        SafetyLog.v("[AreaClick] click detected: x=${event.x}, y=${event.y}")
        // Exclude rects take priority, so a click inside both kinds of rect returns false.
        val excludeRegion = _excludeRects.findContaining(event)

        if (excludeRegion != null) {
            SafetyLog.v("[AreaClick] click in exclude region detected: $excludeRegion")
            return false
        }

        val includeRegion = _includeRects.findContaining(event)

        if (includeRegion != null) {
            SafetyLog.v("[AreaClick] click in include region detected: $includeRegion")
            return true
        }

        return false
    }

    private fun Region.toRect(size: Size, insets: Rect): Rect {
        val (screenWidth, screenHeight) = size

        if (this == Region.ScreenRegion) {
            return Rect(0, 0, screenWidth, screenHeight)
        }

        // Any Region subtype other than ScreenRegion and CornerRegion throws here.
        if (this !is Region.CornerRegion) throw NoWhenBranchMatchedException()

        val regionSize = context.resources.getDimensionPixelSize(dimenResId)

        // Example: width 1080, regionSize 100, insets.right 20 gives left 960, right 1080; a left
        // corner spans 0 to 100 plus insets.left.
        val (left, right) = if (horizontalAlignment == HorizontalAlignment.RIGHT) {
            screenWidth - regionSize - insets.right to screenWidth
        } else {
            0 to regionSize + insets.left
        }

        val (top, bottom) = if (verticalAlignment == VerticalAlignment.BOTTOM) {
            screenHeight - regionSize - insets.bottom to screenHeight
        } else {
            0 to regionSize + insets.top
        }

        return Rect(left, top, right, bottom)
    }

    /**
     * Coordinates are truncated to Int, and Rect.contains includes the left and top edges but
     * excludes the right and bottom edges.
     */
    private fun Set<Rect>.findContaining(e: MotionEvent): Rect? {
        return find { region ->
            region.contains(e.x.toInt(), e.y.toInt())
        }
    }

    companion object {

        /**
         * Builds all four corners with the same size resource.
         */
        fun getCornerRegions(dimenResId: Int): Set<Region> {
            return setOf(
                Region.CornerRegion(HorizontalAlignment.LEFT, VerticalAlignment.TOP, dimenResId),
                Region.CornerRegion(HorizontalAlignment.RIGHT, VerticalAlignment.TOP, dimenResId),
                Region.CornerRegion(HorizontalAlignment.LEFT, VerticalAlignment.BOTTOM, dimenResId),
                Region.CornerRegion(HorizontalAlignment.RIGHT, VerticalAlignment.BOTTOM, dimenResId),
            )
        }

        /**
         * IntDef limits annotated ints to the LEFT and RIGHT constants.
         */
        @IntDef(HorizontalAlignment.LEFT, HorizontalAlignment.RIGHT)
        annotation class HorizontalAlignment {
            companion object {
                const val LEFT: Int = 0
                const val RIGHT: Int = 1
            }
        }

        @IntDef(VerticalAlignment.TOP, VerticalAlignment.BOTTOM)
        annotation class VerticalAlignment {
            companion object {
                const val TOP: Int = 0
                const val BOTTOM: Int = 1
            }
        }

    }
}
