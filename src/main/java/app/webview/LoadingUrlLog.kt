package app.webview

// loading url via javascript:
object LoadingUrlLog : () -> Any? {
    /**
     * Fixed text; the URL is not included in the message.
     */
    override fun invoke(): Any = "loading url via javascript:"
}
