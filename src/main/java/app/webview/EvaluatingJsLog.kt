package app.webview

// evaluating js (${script.length} chars)
class EvaluatingJsLog(val script: String) : () -> Any? {
    /**
     * Reports only the script's length, never the script text itself.
     */
    override fun invoke(): Any = "evaluating js (${script.length} chars)"
}
