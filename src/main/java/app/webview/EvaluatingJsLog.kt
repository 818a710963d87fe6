package app.webview

import functions.Callback0

// evaluating js (${script.length} chars)
class EvaluatingJsLog(val script: String) : Callback0<Any?> {
    /**
     * Reports only the script's length, never the script text itself.
     */
    override fun invoke(): Any = "evaluating js (${script.length} chars)"
}
