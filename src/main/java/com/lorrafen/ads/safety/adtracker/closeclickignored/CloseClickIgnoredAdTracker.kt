/*
 * Detects ignored taps on an ad's close corners and logs each one. On the first detection it
 * overlays a fallback close button that finishes the activity. Tracking comes from
 * BaseUserClickAdTracker, using an AreaClickTracker built from the corner regions only. The button
 * is kept in closeButton, which stops it from being added twice and lets destroy remove it before
 * handing over to the base class's teardown.
 */
package com.lorrafen.ads.safety.adtracker.closeclickignored

import android.app.Activity
import android.graphics.BitmapFactory
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import com.lorrafen.ads.R
import com.lorrafen.ads.safety.adtracker.AdWrapFrameLayout
import com.lorrafen.ads.safety.adtracker.AreaClickTracker
import com.lorrafen.ads.safety.adtracker.BaseUserClickAdTracker
import com.lorrafen.ads.safety.log.SafetyLog
import com.lorrafen.lifecycle.activity.ActivityTracker
import com.explorestack.iab.vast.view.CircleCountdownView

private const val TAG = "[CloseClick]"

class CloseClickIgnoredAdTracker(
    activity: Activity,
    adWrapFrameLayout: AdWrapFrameLayout,
    activityTracker: ActivityTracker,
    timeShowMillis: Long,
    private val closeClickIgnoredLogger: CloseClickIgnoredLogger,
) : BaseUserClickAdTracker(
    TAG,
    activity,
    adWrapFrameLayout,
    activityTracker,
    timeShowMillis,
    AreaClickTracker(
        activity,
        AreaClickTracker.getCornerRegions(R.dimen.eb_cross_promo_close_action_size)
    )
) {

    /**
     * Non-null once the fallback button has been added, and reset to null in destroy.
     */
    private var closeButton: View? = null

    override fun onClickIgnoreDetected() {
        closeClickIgnoredLogger.logCloseClickIgnored()

        // Logging happens on every detection, but the button is built only the first time, because
        // later calls find closeButton already set.
        if (closeButton == null) {
            adWrapFrameLayout?.apply {
                showCloseButton(this)
            }
        }
    }

    private fun showCloseButton(container: ViewGroup) {
        val closeCircleCountdownView = CircleCountdownView(container.context)
        closeCircleCountdownView.setImage(
            BitmapFactory.decodeResource(container.context.resources, R.drawable.eb_cross_promo_ic_close_btn)
        )
        // This is the same dimension resource the constructor uses for the corner regions, so the
        // button matches the tracked corner size. Gravity.END with no vertical gravity places it
        // at the top-end of a FrameLayout.
        val size = container.context.resources.getDimensionPixelSize(R.dimen.eb_cross_promo_close_action_size)
        closeCircleCountdownView.layoutParams = FrameLayout.LayoutParams(size, size, Gravity.END)
        val padding = container.context.resources.getDimensionPixelSize(R.dimen.eb_cross_promo_close_action_padding)
        closeCircleCountdownView.setPadding(padding, padding, padding, padding)
        // Passing 100 percent with 0 remaining shows the countdown as already complete, so no
        // countdown runs.
        closeCircleCountdownView.changePercentage(100f, 0)
        closeCircleCountdownView.setOnClickListener {
            SafetyLog.d("$TAG force close button clicked")
            // Finishes the host activity directly, but only if the activity reference is present.
            activity?.finish()
        }
        closeButton = closeCircleCountdownView
        container.addView(closeCircleCountdownView)
        // When a display cutout exists, copies its safe insets into the button's margins to keep
        // it clear of the cutout. Each dispatch overwrites all four margins, and with no cutout
        // the margins stay as they are.
        ViewCompat.setOnApplyWindowInsetsListener(closeCircleCountdownView) { view, windowInsets ->
            windowInsets.displayCutout?.let { displayCutout ->
                view.layoutParams = (view.layoutParams as FrameLayout.LayoutParams).also { lp ->
                    lp.setMargins(
                        displayCutout.safeInsetLeft,
                        displayCutout.safeInsetTop,
                        displayCutout.safeInsetRight,
                        displayCutout.safeInsetBottom
                    )
                }
            }
            // Returned unchanged so the insets are not consumed here.
            windowInsets
        }
        // Asks for an insets pass right away, since the listener was attached only after the view
        // was added.
        ViewCompat.requestApplyInsets(closeCircleCountdownView)
    }

    /**
     * Drops the click listener and detaches the button so it can no longer finish the activity,
     * then clears the field before the base class runs its own teardown.
     */
    override fun destroy() {
        closeButton?.apply {
            setOnClickListener(null)
            adWrapFrameLayout?.removeView(this)
        }
        closeButton = null

        super.destroy()
    }
}
