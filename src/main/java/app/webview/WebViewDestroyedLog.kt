package app.webview

// can't evaluate js: WebView is destroyed
object WebViewDestroyedLog : () -> Any? {
    /**
     * Fixed text; no WebView state is read when it is invoked.
     */
    override fun invoke(): Any = "can't evaluate js: WebView is destroyed"
}
