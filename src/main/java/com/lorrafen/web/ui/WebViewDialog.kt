/*
 * Shows a frameless, non-cancelable dialog that loads one URL in a JavaScript-enabled WebView.
 * showUrl puts the URL into the fragment arguments and shows the dialog, and the url getter reads
 * it back when the view is created. The instance is retained across configuration changes.
 */
package com.lorrafen.web.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.lorrafen.web.R

class WebViewDialog : DialogFragment() {

    /**
     * Falls back to an empty string when the argument is absent.
     */
    private val url: String
        get() = requireArguments().getString(paramUrl) ?: ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside taps do nothing, so the close cross is the only way to dismiss
        // the dialog.
        isCancelable = false
        retainInstance = true

        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.WebViewDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.basic_webview_dialog, container, false)

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.btnCloseCross)!!
            .setOnClickListener { dismiss() }

        val webView: WebView = requireView().findViewById(R.id.webview)!!
        webView.settings.apply {
            // Keeps text at 100 percent so the system font scale does not resize page text.
            textZoom = 100
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
        }
        // Returning false from both overloads, the newer request form and the deprecated string
        // form, lets the WebView load links itself.
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                webView: WebView,
                request: WebResourceRequest
            ): Boolean = false

            @Suppress("DEPRECATION")
            override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean = false
        }

        webView.loadUrl(url)
    }

    override fun onDestroyView() {
        // Clearing the dismiss message stops the destruction of the view during a configuration
        // change from dismissing the retained fragment.
        if (retainInstance) {
            dialog?.setDismissMessage(null)
        }
        super.onDestroyView()
    }

    companion object {

        const val paramUrl = "url"

        @JvmStatic
        fun showUrl(fragmentManager: FragmentManager, url: String): WebViewDialog {
            val dialog = WebViewDialog()
            val bundle = Bundle()
            bundle.putString(paramUrl, url)
            dialog.arguments = bundle
            dialog.show(fragmentManager, WebViewDialog::class.java.simpleName)
            return dialog
        }
    }
}
