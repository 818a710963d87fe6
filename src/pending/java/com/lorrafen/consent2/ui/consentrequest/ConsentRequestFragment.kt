/*
 * Shows the consent request pages that ConsentRequestViewModel publishes, and sends button clicks
 * and link taps back to that view model. Each page from consentPage goes through renderView, which
 * fills the title, message and buttons and sets the popup's vertical bias by page type. It then
 * refreshes the scroll indicators once layout sizes are known and starts a fade-in for every page
 * after the first. The scroll listener is attached only between onStart and onStop.
 */
package com.lorrafen.consent2.ui.consentrequest

import a9.a_2
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.lorrafen.consent2.R
import com.lorrafen.consent2.databinding.EbConsentRequestFragmentBinding
import com.lorrafen.consent2.ui.base.BaseConsentFragment
import f9.f_2
import ja.c_2
import ja.d
import o9.e_2

/**
 * Consent request fragment with animations.
 */
class ConsentRequestFragment(
    private val viewModelFactoryProducer: (Fragment) -> ViewModelProvider.Factory,
) : BaseConsentFragment<ConsentRequestViewModel>(), a_2 {

    private val binding by com.google.gson.internal.d.f(this, EbConsentRequestFragmentBinding::bind)
    /**
     * Scoped to this fragment, with the factory built by the function passed to the constructor.
     */
    override val viewModel: ConsentRequestViewModel by viewModels(
        ownerProducer = { this },
        factoryProducer = { viewModelFactoryProducer(this) }
    )
    /**
     * Held in a field so that onStop can detach the same listener that onStart attached.
     */
    private val scrollListener =
        NestedScrollView.OnScrollChangeListener { _, _, _, _, _ ->
            updateScrollIndicators()
        }
    /**
     * Lets the first page appear without animation; only later page changes fade in.
     */
    private var firstRender: Boolean = true

    override val supportsDarkTheme: Boolean = true

    private val darkTheme: Boolean
        get() = c_2.b(requireActivity(), R.attr.ebConsentIsDarkTheme, false)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View =
        inflater.inflate(R.layout.eb_consent_request_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The same call is repeated in onResume, so it runs again each time the fragment returns
        // to the foreground.
        d.c(requireActivity(), darkTheme)

        binding.content.positiveAction.setOnClickListener {
            viewModel.positiveActionClicked()
        }
        binding.content.backButton.setOnClickListener {
            viewModel.onBackPressed()
        }
        binding.content.message.apply {
            // View state saving is off, so after recreation the message text comes only from the
            // next rendered page.
            setSaveEnabled(false)
            movementMethod = LinkMovementMethod.getInstance()
        }

        // Bound to the view lifecycle, so renders stop when the view is destroyed even though the
        // fragment lives on.
        viewModel.consentPage.observe(viewLifecycleOwner) { page ->
            renderView(page)
        }
    }

    override fun onBackPressed() {
        viewModel.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        d.c(requireActivity(), darkTheme)
    }

    override fun onStart() {
        super.onStart()
        binding.content.scroll.setOnScrollChangeListener(scrollListener)
    }

    override fun onStop() {
        binding.content.scroll.apply {
            stopNestedScroll()
            // The cast selects NestedScrollView's own listener overload rather than View's.
            setOnScrollChangeListener(null as NestedScrollView.OnScrollChangeListener?)
        }
        super.onStop()
    }

    private fun renderView(page: f_2) {
        // The title is hidden, and emptied, whenever page.a is null.
        binding.content.title.text = page.a?.let { getString(it) } ?: ""
        binding.content.title.isVisible = page.a != null

        binding.content.positiveAction.apply {
            text = getString(page.d)
            isVisible = !page.f
        }

        // page.f switches between the navigation bar and the button bar; when it is true the
        // positive action is hidden as well.
        binding.content.navigationBar.isVisible = page.f
        binding.content.buttonBar.isVisible = !page.f

        binding.content.message.apply {
            // A new SpannableStringBuilder is built on every render before it is handed to e_2.a,
            // whose callback forwards each link to actionClicked.
            text = SpannableStringBuilder(getText(page.b))
            e_2.a(this) { link ->
                viewModel.actionClicked(link)
            }
        }

        binding.content.messageAction.apply {
            isVisible = page.c != null
            text = page.c?.let { getString(it) } ?: ""
            setOnClickListener {
                viewModel.messageActionClicked()
            }
        }

        val scroll = binding.content.scrollContent
        // canScrollVertically depends on measured sizes, so before layout completes it would
        // reflect old content. The fallback listener removes itself after one layout pass, so
        // repeated renders do not pile up listeners.
        if (ViewCompat.isLaidOut(scroll) && !scroll.isLayoutRequested) {
            updateScrollIndicators()
        } else {
            scroll.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int,
                ) {
                    v.removeOnLayoutChangeListener(this)
                    updateScrollIndicators()
                }
            })
        }

        val contentLayoutParams =
            binding.content.popupContent.layoutParams as ConstraintLayout.LayoutParams
        // Reads the bias dimension as a float with references resolved. b_2 pages use the popup
        // bias and every other page uses the main bias; setting layoutParams again makes the new
        // bias take effect.
        val value = TypedValue()
        binding.content.popupContent
            .context
            .resources
            .getValue(
                if (page is f_2.b_2) {
                    R.dimen.eb_consent_request_page_popup_content_vertical_bias
                } else {
                    R.dimen.eb_consent_request_page_main_popup_content_vertical_bias
                },
                value,
                true
            )
        contentLayoutParams.verticalBias = value.float

        binding.content.popupContent.layoutParams = contentLayoutParams

        if (firstRender) {
            firstRender = false
        } else {
            animatePageTransition(page)
        }
    }

    private fun updateScrollIndicators() {
        val canScrollUp: Boolean = binding.content.scroll.canScrollVertically(-1)
        val canScrollDown: Boolean = binding.content.scroll.canScrollVertically(1)
        binding.content.scrollIndicatorUp.isVisible = canScrollUp
        binding.content.scrollIndicatorDown.isVisible = canScrollDown
        // The extra bottom space appears only when the content overflows in either direction.
        binding.content.scrollContentBottomExtraSpace.isVisible =
            canScrollUp or canScrollDown
    }

    private fun animatePageTransition(page: f_2) {
        // This when has no else branch, so any new page type needs a branch here.
        val resId = when (page) {
            is f_2.a_2, is f_2.b_2 -> R.anim.eb_consent_request_page_fade_in
            is f_2.c_2 -> R.anim.eb_consent_request_main_page_fade_in
        }
        val animation = AnimationUtils.loadAnimation(
            requireContext(),
            resId
        )
        // One Animation instance is started on all three views, so they fade in together.
        binding.content.message.startAnimation(animation)
        binding.content.scrollContent.startAnimation(animation)
        binding.content.messageAction.startAnimation(animation)
    }
}
