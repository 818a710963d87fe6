/*
 * Shows a consent request screen that holds two copies of the same content layout, `content` and
 * `contentSwitch`, stacked in one root. Each page the view model emits is written into the hidden
 * copy. That copy is brought to the front and faded in while the visible copy fades out and is
 * then set gone. A shared scroll listener shows or hides each copy's up and down indicators; it is
 * attached in `onStart` and detached in `onStop`. Taps on the positive action, the message action,
 * custom spans in the message, and back are all forwarded to the view model.
 */
package com.lorrafen.consent2.ui.consentrequest

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.core.view.ViewCompat
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelProvider
import com.lorrafen.consent2.R
import com.lorrafen.consent2.databinding.EbConsentRequestContentBinding
import com.lorrafen.consent2.databinding.EbConsentRequestFragmentBinding
import com.lorrafen.consent2.utils.addCustomActionSpan
import com.lorrafen.consent2.utils.showFullscreenWithSystemUi
import com.lorrafen.extensions.inflate
import com.lorrafen.extensions.viewBinding

/**
 * The caller supplies the view model factory as a function of this fragment, so the factory can be
 * built from the fragment itself.
 */
internal class ConsentRequestNativeFragment(
    private val viewModelFactoryProducer: (Fragment) -> ViewModelProvider.Factory,
) : ConsentRequestFragment() {

    private val binding by viewBinding(EbConsentRequestFragmentBinding::bind)

    /**
     * The view model is kept in this fragment's own `viewModelStore`, so it lives as long as the
     * fragment rather than the activity; the factory is created lazily on first access.
     */
    override val viewModel: ConsentRequestViewModel by createViewModelLazy(
        viewModelClass = ConsentRequestViewModel::class,
        storeProducer = { viewModelStore },
        factoryProducer = { viewModelFactoryProducer(this) }
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Wrapping the context applies the `eb_consent_ConsentAlert` style to the inflated layout
        // whatever the host theme is; the given `inflater` is not used.
        val themedContext = ContextThemeWrapper(context, R.style.eb_consent_ConsentAlert)
        return themedContext.inflate(R.layout.eb_consent_request_fragment)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Full-screen mode is applied here and again in `onResume`, so it is restored whenever the
        // fragment returns to the foreground.
        requireActivity().showFullscreenWithSystemUi()
        // Both copies need listeners and observers, because either one may end up on screen after
        // a page switch.
        setupContent(binding.content)
        setupContent(binding.contentSwitch)
    }

    private fun setupContent(content: EbConsentRequestContentBinding) {
        with(content) {
            positiveAction.setOnClickListener { viewModel.positiveActionClicked() }
            message.run {
                // The text is rebuilt from the page on every emission, so the view does not save
                // or restore its own state.
                isSaveEnabled = false
                // A link movement method is needed for the clickable spans added by
                // `addCustomActionSpan` to receive taps.
                movementMethod = LinkMovementMethod.getInstance()
            }
            // Both copies register an observer, but only the one for `binding.content` calls
            // `renderView`, so each page is rendered once; each observer still adds a one-shot
            // layout check on its own scroll view.
            viewModel.consentPage.observe(viewLifecycleOwner, { page ->
                if (content === binding.content) renderView(page)

                // Show the down indicator once the scroll area turns out shorter than the message
                scroll.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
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
                        // The listener removes itself so the check runs once per emission. For
                        // example, a scroll area 400 px tall with a 900 px message shows the down
                        // indicator. The indicator is never hidden here; `scrollListener` does
                        // that.
                        view.removeOnLayoutChangeListener(this)
                        if (view.height < content.message.height) {
                            content.scrollIndicatorDown.isVisible = true
                        }
                    }
                })
            })
        }
    }

    /**
     * The copy is chosen by the identity of the scrolled view. `canScrollVertically(-1)` is false
     * at the top and `canScrollVertically(1)` is false at the bottom, which hides the matching
     * indicator.
     */
    private val scrollListener = NestedScrollView.OnScrollChangeListener { v, _, _, _, _ ->
        val content =
            if (v === binding.contentSwitch.scroll) binding.contentSwitch else binding.content
        content.run {
            scrollIndicatorUp.isVisible = scroll.canScrollVertically(-1)
            scrollIndicatorDown.isVisible = scroll.canScrollVertically(1)
        }
    }

    override fun onStart() {
        super.onStart()
        // The listener is attached only while the fragment is started and is cleared again in
        // `onStop`.
        binding.content.scroll.setOnScrollChangeListener(scrollListener)
        binding.contentSwitch.scroll.setOnScrollChangeListener(scrollListener)
    }

    override fun onResume() {
        super.onResume()
        requireActivity().showFullscreenWithSystemUi()
    }

    private fun renderView(consentPage: ConsentRequestPage) {
        // Whichever copy is visible now is faded out; the other copy receives the new page. If
        // `content` is visible, `contentSwitch` is filled and shown.
        val mainContentIsVisible = binding.content.root.isVisible
        val contentToHide =
            if (mainContentIsVisible) binding.content else binding.contentSwitch
        val contentToShow =
            if (mainContentIsVisible) binding.contentSwitch else binding.content
        // The incoming copy is drawn above the outgoing one during the cross-fade.
        binding.root.bringChildToFront(contentToShow.root)
        // Invisible rather than gone, so the copy still takes part in layout; the fade-in end
        // listener makes it visible.
        contentToShow.root.isInvisible = true
        updatePageContent(consentPage, contentToShow)
        // If the copy is already laid out with no pending layout, the animations start at once.
        // Otherwise they wait for the next layout pass.
        if (ViewCompat.isLaidOut(contentToShow.root) && !contentToShow.root.isLayoutRequested) {
            val fadeOutAnim =
                AnimationUtils.loadAnimation(requireContext(), R.anim.eb_consent_dialog_fade)
            val fadeInAnim =
                AnimationUtils.loadAnimation(requireContext(), R.anim.eb_consent_dialog_reveal)
            fadeOutAnim.setAnimationListener(object : AnimationEndListener() {
                override fun onAnimationEnd(animation: Animation?) {
                    // Gone only after the fade finishes, so the old copy stays drawn while it
                    // fades.
                    contentToHide.root.isGone = true
                }
            })
            fadeInAnim.setAnimationListener(object : AnimationEndListener() {
                override fun onAnimationEnd(animation: Animation?) {
                    contentToShow.root.isInvisible = false
                }
            })
            contentToHide.root.startAnimation(fadeOutAnim)
            contentToShow.root.startAnimation(fadeInAnim)
        } else {
            // A one-shot listener starts the same cross-fade after the copy has been laid out with
            // the new text.
            contentToShow.root.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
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
                    // Removing the listener first keeps later layouts from replaying the
                    // cross-fade.
                    view.removeOnLayoutChangeListener(this)
                    val fadeOutAnim = AnimationUtils.loadAnimation(
                        requireContext(),
                        R.anim.eb_consent_dialog_fade
                    )
                    val fadeInAnim = AnimationUtils.loadAnimation(
                        requireContext(),
                        R.anim.eb_consent_dialog_reveal
                    )
                    fadeOutAnim.setAnimationListener(object : AnimationEndListener() {
                        override fun onAnimationEnd(animation: Animation?) {
                            contentToHide.root.isGone = true
                        }
                    })
                    fadeInAnim.setAnimationListener(object : AnimationEndListener() {
                        override fun onAnimationEnd(animation: Animation?) {
                            contentToShow.root.isInvisible = false
                        }
                    })
                    contentToHide.root.startAnimation(fadeOutAnim)
                    contentToShow.root.startAnimation(fadeInAnim)
                }
            })
        }
    }

    /**
     * Fills one copy from the page's resource ids. A null title or message action id yields empty
     * text, and the matching view is hidden through the page's visibility flags.
     */
    private fun updatePageContent(
        page: ConsentRequestPage,
        content: EbConsentRequestContentBinding,
    ) {
        content.run {
            title.run {
                isVisible = page.isTitleVisible
                text = page.titleResId?.let(::getString).orEmpty()
            }
            positiveAction.text = getString(page.positiveActionResId)

            message.run {
                // `getText` keeps the resource's styling, and the `SpannableStringBuilder` gives a
                // mutable copy that spans can be added to.
                text = SpannableStringBuilder(getText(page.messageResId))
                addCustomActionSpan { viewModel.actionClicked(it) }
            }
            messageAction.run {
                isVisible = page.isMessageActionVisible
                text = page.messageActionResId?.let(::getString).orEmpty()
                // The click listener is set again on every render, replacing the previous one.
                setOnClickListener {
                    viewModel.messageActionClicked()
                }
            }
        }
    }

    override fun onStop() {
        // Any nested scroll in progress is stopped and both scroll listeners are detached before
        // the superclass stops. The nullable cast selects the `NestedScrollView` overload of
        // `setOnScrollChangeListener`.
        binding.content.scroll.stopNestedScroll()
        binding.contentSwitch.scroll.stopNestedScroll()
        binding.content.scroll.setOnScrollChangeListener(null as NestedScrollView.OnScrollChangeListener?)
        binding.contentSwitch.scroll.setOnScrollChangeListener(null as NestedScrollView.OnScrollChangeListener?)
        super.onStop()
    }

    /**
     * Back handling is left entirely to the view model.
     */
    override fun onBackPressed() {
        viewModel.onBackPressed()
    }

    /**
     * Gives empty start and repeat callbacks, so the anonymous listeners above only implement
     * `onAnimationEnd`.
     */
    private abstract class AnimationEndListener : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {}
        override fun onAnimationRepeat(animation: Animation?) {}
    }
}
