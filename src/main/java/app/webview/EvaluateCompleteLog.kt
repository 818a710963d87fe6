package app.webview

// evaluate js complete
object EvaluateCompleteLog : () -> Any? {
    /**
     * Stateless; the same message object is returned to every caller.
     */
    override fun invoke(): Any = "evaluate js complete"
}
