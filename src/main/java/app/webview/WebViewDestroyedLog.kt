package app.webview

import functions.Callback0

// can't evaluate js: WebView is destroyed
object WebViewDestroyedLog : Callback0<Any?> {
    /**
     * Fixed text; no WebView state is read when it is invoked.
     */
    override fun invoke(): Any = "can't evaluate js: WebView is destroyed"
}
