package app.webview

// WEB_MESSAGE_LISTENER not supported, skipping
object WebMessageUnsupportedLog : () -> Any? {
    /**
     * Returns fixed text; this stateless object is shared by every caller.
     */
    override fun invoke(): Any = "WEB_MESSAGE_LISTENER not supported, skipping"
}
