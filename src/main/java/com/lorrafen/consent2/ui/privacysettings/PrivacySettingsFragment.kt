/*
 * Shows a privacy settings web page in a WebView and passes its events to
 * PrivacySettingsViewModel. onViewCreated sets up the WebView and toolbar, then observes the view
 * model. browserRequest starts page loads. browserState drives the WebView fade, the progress bar
 * and an error dialog. browserGoBack steps back through WebView history and reports whether that
 * worked. The WebView client sends page completion, URL override decisions and errors back to the
 * view model, so navigation decisions stay there while the fragment only renders. Lifecycle
 * callbacks pause and resume the WebView.
 */
package com.lorrafen.consent2.ui.privacysettings

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import browser.BrowserState
import com.lorrafen.consent2.R
import com.lorrafen.consent2.databinding.EbConsentPrivacySettingsFragmentBinding
import com.lorrafen.consent2.ui.base.BaseConsentFragment
import com.lorrafen.consent2.ui.utils.AnimationsHelper
import com.lorrafen.consent2.ui.utils.alert.ConsentAlertDialogBuilder
import com.lorrafen.consent2.ui.browser.BrowserErrorType
import com.lorrafen.consent2.ui.browser.BrowserWebClient
import com.lorrafen.consent2.ui.utils.lifecycle.atLeastResumed
import com.lorrafen.consent2.utils.showFullscreenWithSystemUi
import com.lorrafen.extensions.ViewBindingPropertyDelegate
import com.lorrafen.extensions.removeFromParent
import styling.ToolbarStyler

internal class PrivacySettingsFragment(
    private val viewModelFactoryProducer: (Fragment) -> ViewModelProvider.Factory,
    private val animationsHelper: AnimationsHelper
) : BaseConsentFragment<PrivacySettingsViewModel>(R.layout.eb_consent_privacy_settings_fragment) {

    /**
     * Kept so a repeated error state does not stack a second dialog, and so onDestroyView can
     * dismiss it before the view goes away.
     */
    private var errorDialog: AlertDialog? = null

    private val binding: EbConsentPrivacySettingsFragmentBinding by ViewBindingPropertyDelegate(
        this,
        EbConsentPrivacySettingsFragmentBinding::bind
    ) {
        // The cleanup lambda handed to the binding delegate detaches the WebView from its parent
        // before destroying it.
        it.webview.apply {
            removeFromParent(true)
            destroy()
        }
    }

    override val viewModel: PrivacySettingsViewModel by viewModels {
        viewModelFactoryProducer(this)
    }

    private fun renderView(state: BrowserState) {
        if (state.isWebViewVisible) {
            animationsHelper.fadeIn(binding.webview)
        } else {
            animationsHelper.fadeOut(binding.webview, null)
        }
        // The progress bar follows isLoading separately from the WebView fade chosen above.
        binding.progressBar.isVisible = state.isLoading
    }

    private fun showErrorDialog(error: BrowserState.BrowserError) {
        // The dialog cannot be cancelled, so the OK button, which calls viewModel.close(), is the
        // only way out of the error.
        errorDialog = ConsentAlertDialogBuilder(requireContext())
            .setTitle(error.title)
            .setMessage(error.message)
            .setPositiveButton(android.R.string.ok) { _, _ -> viewModel.close() }
            .setCancelable(false)
            .create().also { it.show() }
    }

    override fun onPause() {
        super.onPause()
        // Pauses WebView processing while the fragment is not in the foreground; onResume below
        // restarts it.
        binding.webview.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.webview.onResume()
    }

    override fun onDestroyView() {
        // Dismissed before super.onDestroyView so the dialog does not outlive the view it belongs
        // to.
        errorDialog?.dismiss()
        errorDialog = null
        super.onDestroyView()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireActivity().apply {
            showFullscreenWithSystemUi(null)
        }

        binding.toolbar.apply {
            setNavigationOnClickListener { viewModel.onNavigationClick() }
            ToolbarStyler.style(this)
        }

        binding.webview.apply {
            settings.apply {
                // Every load goes to the network instead of using cached content.
                cacheMode = WebSettings.LOAD_NO_CACHE
                javaScriptEnabled = true
            }
            webViewClient = object : BrowserWebClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                    viewModel.onPageFinished()
                }

                // Both overloads defer to the same view model decision; returning true stops the
                // WebView from loading the URL itself.
                override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean =
                    viewModel.shouldOverrideUrlLoading(url)

                override fun shouldOverrideUrlLoading(webView: WebView, request: WebResourceRequest): Boolean =
                    viewModel.shouldOverrideUrlLoading(request.url.toString())

                override fun onError(errorType: BrowserErrorType) {
                    // Only the enum ordinal is passed, so reordering BrowserErrorType constants
                    // changes the value the view model receives.
                    viewModel.onError(errorType.ordinal)
                }
            }
        }

        viewModel.title.observe(viewLifecycleOwner) { title ->
            binding.toolbar.title = title
        }
        viewModel.browserState.observe(viewLifecycleOwner) { state ->
            renderView(state)
        }
        // This second observer delivers only while at least resumed, so the dialog is never shown
        // in the background. The isShowing check prevents a duplicate dialog when the same error
        // state is delivered again.
        viewModel.browserState.observe(viewLifecycleOwner.atLeastResumed()) { state ->
            when (state) {
                is BrowserState.BrowserError -> {
                    if (errorDialog?.isShowing != true) {
                        showErrorDialog(state)
                    }
                }
                else -> {
                    //no-op
                }
            }
        }
        viewModel.browserRequest.observe(viewLifecycleOwner) { request ->
            request.let { (url, headers) ->
                viewModel.onLoadStarted()
                // onLoadStarted runs first, so the loading state is set before the WebView reports
                // any page events.
                binding.webview.loadUrl(url, headers)
            }
        }

        viewModel.browserGoBack.observe(viewLifecycleOwner) { goBack ->
            if (goBack == null) return@observe
            // The result is reported either way, so the view model can decide what to do when
            // there is no history.
            if (binding.webview.canGoBack()) {
                binding.webview.goBack()
                viewModel.onGoBackCompleted(true)
            } else {
                viewModel.onGoBackCompleted(false)
            }
        }
    }
}
