package app.webview

// can't evaluate js: js is empty
object EmptyScriptLog : () -> Any? {
    /**
     * Fixed text only; the script itself is not captured here.
     */
    override fun invoke(): Any = "can't evaluate js: js is empty"
}
