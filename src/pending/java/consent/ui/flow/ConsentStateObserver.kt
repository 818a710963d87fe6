/*
 * Applies each ConsentUiState to the ConsentActivity. Finish animates the overlay away, shows the
 * content and ends the flow. Hide and Reset both hide the content, Show reveals it, and Idle
 * changes nothing.
 */
package consent.ui.flow

import android.view.View
import android.view.animation.AnimationUtils
import animations.AnimationEndListener
import animations.HideViewAction
import com.lorrafen.brain.test.easy.game.R
import com.lorrafen.consent2.ui.consent.ConsentActivity
import com.lorrafen.consent2.ui.consent.ConsentUiState

internal class ConsentStateObserver(val activity: ConsentActivity) : Function1<ConsentUiState, Unit> {

    override fun invoke(consentState: ConsentUiState) {
        when (consentState) {
            ConsentUiState.Finish -> {
                val animationsHelper = activity.animationsHelper
                val overlayView = activity.binding().overlay.root
                // Animates the overlay out if it is currently visible
                if (overlayView.visibility == View.VISIBLE) {
                    // A slide-out-to-bottom animation is used when useSlideAnimation is true;
                    // otherwise a fade-out is used.
                    val animation = AnimationUtils.loadAnimation(
                        animationsHelper.context,
                        if (animationsHelper.useSlideAnimation) R.anim.eb_consent_slide_out_bottom
                        else R.anim.eb_consent_fade_out
                    )
                    // The overlay is only set hidden once the animation ends, so it stays visible
                    // while it animates out.
                    animation.setAnimationListener(AnimationEndListener(HideViewAction(overlayView)))
                    overlayView.startAnimation(animation)
                }
                // The content is shown and finishFlow runs at once, without waiting for the
                // overlay animation to end.
                activity.animationsHelper.show(activity.binding().content, null)
                activity.finishFlow()
            }
            is ConsentUiState.Hide -> activity.setContentVisible(false)
            ConsentUiState.Idle -> Unit
            ConsentUiState.Show -> activity.setContentVisible(true)
            ConsentUiState.Reset -> activity.setContentVisible(false)
        }
    }
}
