package app.webview

import functions.Callback0

// can't evaluate js: js is empty
object EmptyScriptLog : Callback0<Any?> {
    /**
     * Fixed text only; the script itself is not captured here.
     */
    override fun invoke(): Any = "can't evaluate js: js is empty"
}
