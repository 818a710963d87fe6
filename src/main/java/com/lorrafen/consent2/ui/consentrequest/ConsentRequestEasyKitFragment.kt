/*
 * Shows a consent request page in a themed, full-screen layout and re-renders it whenever the view
 * model's consentPage emits a ConsentRequestPage. Button, link, message-action and back presses
 * all go back to the view model. Each render fills the title, the message with tappable action
 * spans and the optional message action, then refreshes the scroll indicators. Every render after
 * the first also animates the content. The scroll listener is attached in onStart and removed in
 * onStop, so the indicators follow scrolling only while the fragment is started.
 */
package com.lorrafen.consent2.ui.consentrequest

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.lorrafen.consent2.R
import com.lorrafen.consent2.databinding.EbConsentRequestEasyKitFragmentBinding
import com.lorrafen.consent2.utils.addCustomActionSpan
import com.lorrafen.consent2.utils.showFullscreenWithSystemUi
import com.lorrafen.extensions.inflate
import com.lorrafen.extensions.viewBinding

internal class ConsentRequestEasyKitFragment(
    private val viewModelFactoryProducer: (Fragment) -> ViewModelProvider.Factory,
) : ConsentRequestFragment() {

    private val binding by viewBinding(EbConsentRequestEasyKitFragmentBinding::bind)

    override val viewModel: ConsentRequestViewModel by viewModels {
        viewModelFactoryProducer.invoke(this)
    }

    private val scrollListener =
        NestedScrollView.OnScrollChangeListener { _, _, _, _, _ -> updateScrollIndicators() }

    /**
     * Holds true until the first renderView call, so the initial page appears without a transition
     * animation.
     */
    private var firstRender = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflating through a ContextThemeWrapper applies the consent alert style to this layout
        // only, whatever the activity theme is.
        return ContextThemeWrapper(context, R.style.eb_consent_ConsentAlert)
            .inflate(R.layout.eb_consent_request_easy_kit_fragment)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs again in onResume so the full-screen mode is reapplied when the user comes back to
        // the fragment.
        requireActivity().showFullscreenWithSystemUi(checkFullScreen = true)

        binding.content.positiveAction.setOnClickListener {
            viewModel.positiveActionClicked()
        }
        binding.content.message.apply {
            // With saving off, the message text is not restored from saved state, so the text set
            // by renderView from the observed page is what appears.
            isSaveEnabled = false
            // Without a link movement method, the spans added in renderView would not react to
            // taps.
            movementMethod = LinkMovementMethod.getInstance()
        }

        viewModel.consentPage.observe(viewLifecycleOwner) { consentPage ->
            renderView(consentPage)
        }
    }

    override fun onStart() {
        super.onStart()
        binding.content.scroll.setOnScrollChangeListener(scrollListener)
    }

    override fun onResume() {
        super.onResume()
        requireActivity().showFullscreenWithSystemUi(checkFullScreen = true)
    }

    private fun renderView(page: ConsentRequestPage) {
        // A page without a title resource shows an empty title.
        binding.content.title.text = page.titleResId?.let(::getString) ?: ""
        binding.content.positiveAction.text = getString(page.positiveActionResId)

        binding.content.message.apply {
            // getText keeps the resource's styling, and the builder gives a spannable copy before
            // addCustomActionSpan runs on this view.
            text = SpannableStringBuilder(getText(page.messageResId))
            addCustomActionSpan { action -> viewModel.actionClicked(action) }
        }

        binding.content.messageAction.apply {
            // INVISIBLE rather than GONE keeps the action's space in the layout, so the rest of
            // the content does not move when the action is hidden.
            visibility = if (page.isMessageActionVisible) View.VISIBLE else View.INVISIBLE
            text = page.messageActionResId?.let(::getString) ?: ""
            setOnClickListener {
                viewModel.messageActionClicked()
            }
        }

        binding.content.scrollContent.apply {
            // When there is no pending layout, canScrollVertically already reflects the new text,
            // so the indicators can update now.
            if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
                updateScrollIndicators()
            } else {
                // Update once after the next layout pass, then detach
                addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int,
                    ) {
                        // Removing the listener first makes it run once, so later layouts do not
                        // call updateScrollIndicators again.
                        view.removeOnLayoutChangeListener(this)
                        updateScrollIndicators()
                    }
                })
            }
        }

        if (firstRender) {
            firstRender = false
        } else {
            animatePageTransition(page)
        }
    }

    private fun animatePageTransition(page: ConsentRequestPage) {
        val animationId = when (page) {
            is ConsentRequestPage.ConsentAdsPage -> R.anim.eb_consent_slide_in
            is ConsentRequestPage.ConsentEasyOptionsPage -> R.anim.eb_consent_slide_in
            is ConsentRequestPage.ConsentEasyPage -> R.anim.eb_consent_slide_out
        }
        val animation = AnimationUtils.loadAnimation(requireContext(), animationId)

        // The same Animation instance is started on both views.
        binding.content.message.startAnimation(animation)
        binding.content.scrollContent.startAnimation(animation)
    }

    private fun updateScrollIndicators() {
        binding.content.apply {
            // -1 asks whether content is hidden above. For example, at the top of long content,
            // the up arrow is GONE, the down arrow is VISIBLE and the extra space is VISIBLE. When
            // all of the content fits, all three are GONE.
            val canScrollUp = scroll.canScrollVertically(-1)
            val canScrollDown = scroll.canScrollVertically(1)

            scrollIndicatorUp.visibility = if (canScrollUp) {
                View.VISIBLE
            } else {
                View.GONE
            }

            scrollIndicatorDown.visibility = if (canScrollDown) {
                View.VISIBLE
            } else {
                View.GONE
            }

            scrollContentBottomExtraSpace.visibility = if (canScrollUp || canScrollDown) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    override fun onStop() {
        binding.content.scroll.apply {
            stopNestedScroll()
            // The cast chooses the NestedScrollView overload. Without it, a plain null would be
            // ambiguous with View's own setOnScrollChangeListener.
            setOnScrollChangeListener(null as NestedScrollView.OnScrollChangeListener?)
        }
        super.onStop()
    }

    override fun onBackPressed() {
        viewModel.onBackPressed()
    }
}
