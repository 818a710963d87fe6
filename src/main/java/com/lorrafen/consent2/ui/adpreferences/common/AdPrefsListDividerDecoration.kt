/*
 * Draws a drawable divider over the bottom edge of each attached RecyclerView child that
 * hasDivider accepts, stretched between the padding edges or the full width. Subclasses pick rows
 * by overriding hasDivider, and the constructor flag can leave out the last attached child.
 */
package com.lorrafen.consent2.ui.adpreferences.common

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import com.lorrafen.consent2.R
import kotlin.math.roundToInt

/**
 * Divider decoration for RecyclerView.
 * Draws a divider under each view that hasDivider takes, optionally skipping the last one.
 */
open class AdPrefsListDividerDecoration(
    context: Context,
    val showLastDivider: Boolean = true,
) : RecyclerView.ItemDecoration() {

    private val divider =
        AppCompatResources.getDrawable(context, R.drawable.eb_consent_list_item_divider)!!
    private val bounds = Rect()

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        canvas.save()

        val left: Int
        val right: Int
        // With clipToPadding the dividers stop at the padding and the canvas is clipped to match,
        // so nothing is drawn over padded areas.
        if (parent.clipToPadding) {
            left = parent.paddingLeft
            right = parent.width - parent.paddingRight
            canvas.clipRect(
                left, parent.paddingTop, right,
                parent.height - parent.paddingBottom
            )
        } else {
            left = 0
            right = parent.width
        }

        // Drops the last attached child, not necessarily the adapter's last item; with no children
        // the count is -1 and the loop below simply does not run.
        val childCount = if (showLastDivider) {
            parent.childCount
        } else {
            parent.childCount - 1
        }

        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            if (!hasDivider(parent, child)) continue
            parent.getDecoratedBoundsWithMargins(child, bounds)
            // Adding translationY keeps the divider attached to rows that are moving in an item
            // animation. The divider sits inside the row's bottom edge: bottom 200 with an
            // intrinsic height of 2 gives bounds 198 to 200.
            val bottom: Int = bounds.bottom + child.translationY.roundToInt()
            val top = bottom - divider.intrinsicHeight
            divider.setBounds(left, top, right, bottom)
            divider.draw(canvas)
        }
        canvas.restore()
    }

    /**
     * Default draws under every child; overriding this is the only per-row filter.
     */
    protected open fun hasDivider(parent: RecyclerView, child: View): Boolean = true
}
