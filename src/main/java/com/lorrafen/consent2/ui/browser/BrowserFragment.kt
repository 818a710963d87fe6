/*
 * Shows a URL in a WebView inside a consent screen, with a toolbar, a progress bar and an error
 * panel with a retry action. The page client reports load completion and errors to
 * BrowserViewModel, which turns them into a BrowserViewState. That state is debounced and drawn by
 * renderView, which also triggers URL loads. A system back press becomes a request from the view
 * model, and the fragment answers it by stepping back through the page history first. It reports
 * whether it did, so the view model only leaves the screen once there is no web history left.
 */
package com.lorrafen.consent2.ui.browser

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.core.graphics.ColorUtils
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.lorrafen.consent2.R
import com.lorrafen.consent2.databinding.EbConsentBrowserFragmentBinding
import com.lorrafen.consent2.ui.base.BaseConsentFragment
import com.lorrafen.consent2.ui.browser.navigation.BrowserNavigator
import com.lorrafen.consent2.ui.utils.AnimationsHelper
import com.lorrafen.consent2.ui.utils.debounce
import com.lorrafen.consent2.utils.ResourceProvider
import com.lorrafen.consent2.utils.showFullscreenWithSystemUi
import com.lorrafen.extensions.ViewBindingPropertyDelegate
import com.lorrafen.extensions.removeFromParent
import styling.ToolbarStyler

internal class BrowserFragment(
    private val navigator: BrowserNavigator,
    private val resourceProvider: ResourceProvider,
    private val animationsHelper: AnimationsHelper,
) : BaseConsentFragment<BrowserViewModel>(R.layout.eb_consent_browser_fragment) {

    /**
     * The view model is scoped to this fragment. A missing URL or title argument becomes an empty
     * string. These arguments are meant to be written by createArguments.
     */
    override val viewModel: BrowserViewModel by viewModels(
        ownerProducer = { this },
        factoryProducer = {
            BrowserViewModelFactory(
                url = requireArguments().getString(KEY_URL) ?: "",
                screenTitle = requireArguments().getString(KEY_TITLE) ?: "",
                navigator = navigator,
                resourceProvider = resourceProvider,
            )
        }
    )

    private val binding: EbConsentBrowserFragmentBinding by ViewBindingPropertyDelegate(
        this,
        BindingFactory,
        WebViewDestroyer,
    )

    override fun onPause() {
        // The WebView is paused before the fragment's own pause handling. It is resumed after
        // super.onResume, where the base class also marks the view model's navigator ready.
        binding.webview.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.webview.onResume()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().showFullscreenWithSystemUi(null)

        binding.toolbar.apply {
            title = viewModel.screenTitle
            setNavigationOnClickListener {
                // The toolbar arrow goes straight to the base navigation path and leaves the
                // screen without walking back through the WebView history, unlike the system back
                // button.
                viewModel.onNavigationClick()
            }
            ToolbarStyler.style(this)
        }

        binding.errorContent.retryAction.setOnClickListener {
            viewModel.onRetryClicked()
        }

        binding.webview.settings.apply {
            textZoom = 100
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
        }

        binding.webview.webViewClient = object : BrowserWebClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // Marks the page as loaded, unless the view model is showing a message; in that
                // case the error stays on screen.
                viewModel.onPageFinished()
            }

            override fun onError(errorType: BrowserErrorType) {
                viewModel.onError(errorType)
            }
        }

        // Rapid state changes are collapsed by the debounce before rendering.
        viewModel.browserState
            .debounce(lifecycleScope)
            .observe(viewLifecycleOwner) { viewState ->
                renderView(viewState)
            }

        viewModel.browserGoBack.observe(viewLifecycleOwner) { goBack ->
            if (goBack == null) return@observe
            // If the WebView has history, the back press stays inside the page. Otherwise, handled
            // = false lets the view model fall back to leaving the screen through the navigator.
            if (binding.webview.canGoBack()) {
                binding.webview.goBack()
                viewModel.onGoBackCompleted(handled = true)
            } else {
                viewModel.onGoBackCompleted(handled = false)
            }
        }
    }

    private fun renderView(viewState: BrowserViewState) {
        if (viewState.webViewVisible) {
            animationsHelper.fadeIn(binding.webview)
        } else {
            animationsHelper.fadeOut(binding.webview, null)
        }

        binding.progressBar.isVisible = viewState.progressVisible

        binding.errorContent.errorContainer.isVisible = viewState.errorVisible
        if (viewState is BrowserViewState.Error) {
            binding.errorContent.errorMessage.text = viewState.text
            binding.errorContent.retryProgressBar.isVisible = viewState.retryInProgress

            binding.errorContent.retryAction.apply {
                // A disabled retry action gets an alpha of 0x00, so its text is fully transparent.
                // An enabled one gets 0xFF, which is fully opaque.
                setTextColor(ColorUtils.setAlphaComponent(currentTextColor, if (viewState.retryEnabled) 0xFF else 0x00))
                isEnabled = viewState.retryEnabled
                isSelected = !viewState.retryEnabled
            }
        }

        // The URL loads when the state asks for it. It also loads when the WebView should be
        // visible but has never loaded anything. One example is a new WebView created with a
        // recreated view while the state still says the WebView is visible.
        if (viewState.shouldLoadUrl || (viewState.webViewVisible && binding.webview.url == null)) {
            binding.webview.loadUrl(viewModel.url)
        }
    }

    private object BindingFactory : (View) -> EbConsentBrowserFragmentBinding {

        override fun invoke(view: View): EbConsentBrowserFragmentBinding =
            EbConsentBrowserFragmentBinding.bind(view)
    }

    private object WebViewDestroyer : (EbConsentBrowserFragmentBinding) -> Unit {

        /**
         * The WebView is detached from its parent before it is destroyed.
         */
        override fun invoke(binding: EbConsentBrowserFragmentBinding) {
            val webView = binding.webview
            webView.removeFromParent(true)
            webView.destroy()
        }
    }

    companion object {

        private const val KEY_URL = "KEY_URL"
        private const val KEY_TITLE = "KEY_TITLE"

        /**
         * The keys written here are the ones the viewModels factory reads back through
         * requireArguments.
         */
        fun createArguments(url: String, title: String): Bundle =
            Bundle().apply {
                putString(KEY_URL, url)
                putString(KEY_TITLE, title)
            }
    }
}
