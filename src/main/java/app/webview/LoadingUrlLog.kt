package app.webview

import functions.Callback0

// loading url via javascript:
object LoadingUrlLog : Callback0<Any?> {
    /**
     * Fixed text; the URL is not included in the message.
     */
    override fun invoke(): Any = "loading url via javascript:"
}
