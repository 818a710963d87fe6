/*
 * Hosts banner views inside an inner FrameLayout. That layout is created and attached to the given
 * parent as soon as this object is constructed, spanning the full width at the given height and
 * gravity. Banner views are added to the inner layout, and destroy detaches it from the parent.
 */
package com.lorrafen.ads.controller.banner

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

class BannerContainerImpl(
    private val frameLayout: FrameLayout,
    private val bannerHeight: Int,
    private val verticalOffsetPx: Int,
    override val bannerPosition: BannerPosition
) : BannerContainer {

    private val container: FrameLayout = FrameLayout(frameLayout.context).apply {
        // For example, BOTTOM with a 24 px offset gives margins of 0, 0, 0 and 24, which lifts the
        // strip 24 px above the parent's bottom edge.
        val containerLayoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            this@BannerContainerImpl.bannerHeight,
            this@BannerContainerImpl.bannerPosition.position
        ).apply {
            // The offset is applied on the side the banner is attached to
            setMargins(
                0,
                if (bannerPosition == BannerPosition.TOP) verticalOffsetPx else 0,
                0,
                if (bannerPosition == BannerPosition.BOTTOM) verticalOffsetPx else 0
            )
        }
        layoutParams = containerLayoutParams
        frameLayout.addView(this)
    }

    override val context: Context
        get() = frameLayout.context

    override fun addBannerView(view: View) {
        // Newly added banner views start hidden, so adding a view never shows it by itself.
        view.visibility = View.GONE
        container.addView(
            view, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                bannerPosition.position
            )
        )
    }

    override fun removeBannerView(view: View) {
        container.removeView(view)
    }

    override fun destroy() {
        // Only the inner layout is detached; any banner views still inside it are not removed from
        // it.
        frameLayout.removeView(container)
    }

}
