/*
 * Shows a close image centred inside a larger touch area and controls when it appears. It starts
 * GONE; show() reveals it at once, showWithDelay() posts show() to globalHandler, and
 * showAnimated() reveals it and fades alpha from 0 to 1 over 2.5 seconds. show() and hide() first
 * drop any pending delayed show and cancel any running fade, so the latest call wins. Errors on
 * these paths are logged and swallowed.
 */
package com.renlarix.sdk.ad.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import com.renlarix.sdk.StabilityHelper
import com.renlarix.sdk.concurrency.globalHandler
import com.renlarix.sdk.exception.ErrorResult
import com.renlarix.sdk.exception.ExceptionHandlingStrategy
import com.renlarix.sdk.exception.SuccessResult
import com.renlarix.sdk.mraid.R
import com.renlarix.sdk.utils.dpToPx
import v3.b_2

@SuppressLint("ViewConstructor")
class CloseButton(
    context: Context,
    val imageSizeDp: Int = 24,
    val interactionSizeDp: Int = 50,
    resId: Int = R.id.closeBtn,
    private val onBecomeVisible: () -> Unit,
) : ImageView(context) {

    /**
     * Fade started by showAnimated(); set back to null when it is cancelled or ends.
     */
    private var currentAnimator: ValueAnimator? = null

    private fun cancelCurrentAnimator() {
        try {
            currentAnimator?.cancel()
            currentAnimator = null
        } catch (e: Throwable) {
            StabilityHelper.logException(this, e)
        }
    }

    // Runs the block, logging and swallowing any exception it throws.
    private inline fun executeSafely(block: () -> Unit) {
        val strategy = ExceptionHandlingStrategy.LogAndIgnore
        try {
            block()
        } catch (e: Throwable) {
            when (strategy) {
                ExceptionHandlingStrategy.LogAndIgnore -> StabilityHelper.logException("[Automatically caught]", e)
                ExceptionHandlingStrategy.Ignore -> Unit
            }
        }
    }

    /**
     * Choosing a drawable here logs any error instead of throwing it.
     */
    var isTransparent: Boolean = true
        set(value) {
            executeSafely {
                field = value
                if (value) {
                    setImageResource(R.drawable.renlarix_mraid_transparent_close_btn)
                } else {
                    setImageResource(R.drawable.renlarix_mraid_close_btn)
                }
            }
        }

    /**
     * Kept as one instance so removeCallbacks can find a show already posted to globalHandler.
     */
    private val showTask = Runnable {
        show()
    }

    private fun clearDelayedTasks() {
        globalHandler.removeCallbacks(showTask)
    }

    val interactionSizePx: Int

    init {
        id = resId
        visibility = View.GONE
        // Fully transparent background
        setBackgroundColor(0xFFFFFF)

        val imageSizePx = imageSizeDp.dpToPx(context)
        interactionSizePx = interactionSizeDp.dpToPx(context)
        // With the defaults of 24 and 50 dp, the inset is (50 - 24) / 2 = 13 dp per side,
        // converted to px. Integer division drops an odd pixel.
        val paddingPx = (interactionSizePx - imageSizePx) / 2
        setPadding(paddingPx, paddingPx, paddingPx, paddingPx)
    }

    fun showAnimated() {
        alpha = 0f
        // show() must run before the animator is created, because it cancels currentAnimator and
        // would stop a fade started earlier.
        show()
        val result = try {
            currentAnimator = createAlphaAnimator { value -> alpha = value }
            SuccessResult(Unit)
        } catch (e: Throwable) {
            StabilityHelper.logException("[Automatically caught]", e)
            ErrorResult(e)
        }
        // If the fade could not start, alpha goes back to 1 so the visible button is not left
        // see-through.
        if (result is ErrorResult<*>) {
            alpha = 1f
        }
    }

    private fun createAlphaAnimator(updateAction: (Float) -> Unit): ValueAnimator =
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 2500
            interpolator = b_2()
            addUpdateListener {
                executeSafely {
                    updateAction(animatedValue as Float)
                }
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) = Unit

                override fun onAnimationEnd(animation: Animator?) {
                    currentAnimator = null
                }

                override fun onAnimationCancel(animation: Animator?) = Unit

                override fun onAnimationStart(animation: Animator?) = Unit
            })
            start()
        }

    fun showWithDelay(delayMs: Long) {
        clearDelayedTasks()
        // Clearing first means only the latest delay counts, and a later show() or hide() also
        // drops this task.
        globalHandler.postDelayed(showTask, delayMs)
    }

    fun show() {
        executeSafely {
            clearDelayedTasks()
            cancelCurrentAnimator()
            visibility = View.VISIBLE
            // Runs on every show(), including the delayed and animated paths, even when the button
            // is already visible.
            onBecomeVisible()
        }
    }

    fun hide() {
        executeSafely {
            clearDelayedTasks()
            cancelCurrentAnimator()
            // INVISIBLE, unlike the initial GONE, keeps the button's space in layout.
            visibility = View.INVISIBLE
        }
    }
}
