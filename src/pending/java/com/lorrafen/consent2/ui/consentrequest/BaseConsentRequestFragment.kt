/*
 * Shows one consent page, supplied by the view model, and forwards every user tap back to that
 * view model. The page is bound to the views once in onViewCreated through renderView, which sets
 * texts, picks whether the toolbar or the bottom button bar is shown, and sets the popup's
 * vertical position. Scroll indicators are kept in sync with the scroll view: they are computed
 * after the first layout, then again on each scroll while the fragment is started. The scroll
 * listener is attached in onStart and detached in onStop, so scroll events only reach it between
 * those two calls.
 */
package com.lorrafen.consent2.ui.consentrequest

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import com.lorrafen.consent2.R
import com.lorrafen.consent2.databinding.EbConsentRequestFragmentBinding
import com.lorrafen.consent2.ui.base.BaseConsentFragment
import links.ClickableText
import links.LinkMovement
import pages.ConsentPage
import viewbinding.viewBinding
import window.ActivityWindowHelper

/**
 * Base class for consent request screen.
 */
internal abstract class BaseConsentRequestFragment : BaseConsentFragment<BaseConsentRequestViewModel>() {

    private val binding: EbConsentRequestFragmentBinding by viewBinding(EbConsentRequestFragmentBinding::bind)

    /**
     * Kept in a field so that onStart attaches, and onStop detaches, the same listener instance.
     */
    private val scrollListener = NestedScrollView.OnScrollChangeListener { _, _, _, _, _ ->
        updateScrollIndicators()
    }

    abstract override val viewModel: BaseConsentRequestViewModel

    /**
     * Inflates the layout without attaching it to the container, therefore when [onCreateView] returns,
     * the root is still unattached.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.eb_consent_request_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ActivityWindowHelper.configure(requireActivity())

        binding.positiveAction.setOnClickListener {
            viewModel.positiveActionClicked()
        }
        binding.toolbar.setNavigationOnClickListener {
            viewModel.onNavigationClick()
        }
        binding.message.apply {
            // Saved state is turned off because renderView sets the text again each time the view
            // is created. The movement method lets the clickable spans built in renderView react
            // to taps.
            isSaveEnabled = false
            movementMethod = LinkMovement.getInstance()
        }
        renderView(viewModel.page)
    }

    override fun onStart() {
        super.onStart()
        binding.scroll.setOnScrollChangeListener(scrollListener)
    }

    override fun onStop() {
        binding.scroll.apply {
            stopNestedScroll()
            // The null is cast so the call resolves to the NestedScrollView overload and not to
            // the View one.
            setOnScrollChangeListener(null as NestedScrollView.OnScrollChangeListener?)
        }
        super.onStop()
    }

    override fun onResume() {
        super.onResume()
        // The window setup is applied again here, so it is restored each time the screen comes
        // back to the foreground.
        ActivityWindowHelper.configure(requireActivity())
    }

    private fun renderView(page: ConsentPage) {
        binding.title.apply {
            // With no title resource, the text is empty and the title is hidden.
            text = page.titleResId?.let(::getString) ?: ""
            visibility = page.titleResId?.let { View.VISIBLE } ?: View.GONE
        }

        binding.positiveAction.apply {
            text = getString(page.positiveActionResId)
            // With hasToolbar true, the toolbar is shown and the positive button and button bar
            // are hidden. With false, the reverse happens.
            visibility = if (page.hasToolbar) View.GONE else View.VISIBLE
        }

        binding.toolbar.apply {
            visibility = if (page.hasToolbar) View.VISIBLE else View.GONE
        }

        binding.buttonBar.apply {
            visibility = if (page.hasToolbar) View.GONE else View.VISIBLE
        }
        binding.message.apply {
            // Each link tap passes its action name to viewModel.actionClicked.
            text = ClickableText(getText(page.messageResId)) {
                viewModel.actionClicked(it)
            }
        }
        binding.messageAction.apply {
            visibility = page.messageActionResId?.let { View.VISIBLE } ?: View.GONE
            text = page.messageActionResId?.let(::getString) ?: ""
            setOnClickListener {
                viewModel.messageActionClicked()
            }
        }

        // Scroll indicators can only be computed once the content has been laid out.
        binding.scrollContent.let { scrollContent ->
            if (ViewCompat.isLaidOut(scrollContent) && !scrollContent.isLayoutRequested) {
                updateScrollIndicators()
            } else {
                scrollContent.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                        // The listener removes itself, so the indicators are computed only on the
                        // first layout. Later updates come from scrolling.
                        v.removeOnLayoutChangeListener(this)
                        updateScrollIndicators()
                    }
                })
            }
        }

        binding.popupContent.let { popupContent ->
            val layoutParams = (popupContent.layoutParams as ConstraintLayout.LayoutParams)

            val layoutBias = TypedValue()
            // The dimension is read as a raw float, with references resolved. Alternative pages
            // get their own bias value, and every other page gets the default one.
            popupContent.context.resources.getValue(
                if (page is ConsentPage.Alternative) R.dimen.eb_consent_alt_popup_layout_vertical_bias
                else R.dimen.eb_consent_popup_layout_vertical_bias,
                layoutBias,
                true
            )
            layoutParams.verticalBias = layoutBias.float
            // Setting the params again makes the view lay itself out with the new bias.
            popupContent.layoutParams = layoutParams
        }
    }

    private fun updateScrollIndicators() {
        binding.apply {
            val canScrollUp = scroll.canScrollVertically(-1)
            // A direction of -1 checks whether the view can scroll up, and 1 checks down. For
            // example, content taller than the viewport at its top gives down only, so the down
            // arrow and the extra bottom space are shown.
            val canScrollDown = scroll.canScrollVertically(1)

            scrollIndicatorUp.visibility = if (canScrollUp) View.VISIBLE else View.GONE
            scrollIndicatorDown.visibility = if (canScrollDown) View.VISIBLE else View.GONE
            scrollContentBottomExtraSpace.visibility = if (canScrollUp || canScrollDown) View.VISIBLE else View.GONE
        }
    }
}
