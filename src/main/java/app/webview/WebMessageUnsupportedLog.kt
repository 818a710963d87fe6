package app.webview

import functions.Callback0

// WEB_MESSAGE_LISTENER not supported, skipping
object WebMessageUnsupportedLog : Callback0<Any?> {
    /**
     * Returns fixed text; this stateless object is shared by every caller.
     */
    override fun invoke(): Any = "WEB_MESSAGE_LISTENER not supported, skipping"
}
