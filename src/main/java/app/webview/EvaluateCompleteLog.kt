package app.webview

import functions.Callback0

// evaluate js complete
object EvaluateCompleteLog : Callback0<Any?> {
    /**
     * Stateless; the same message object is returned to every caller.
     */
    override fun invoke(): Any = "evaluate js complete"
}
