package app.webview

// unregistered message listener: ${name}
class UnregisteredListenerLog(val name: String) : () -> Any {
    /**
     * Builds the text on each call from the stored name.
     */
    override fun invoke(): Any = "unregistered message listener: $name"
}
