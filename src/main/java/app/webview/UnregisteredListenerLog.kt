package app.webview

import functions.Callback0

// unregistered message listener: ${name}
class UnregisteredListenerLog(val name: String) : Callback0<Any> {
    /**
     * Builds the text on each call from the stored name.
     */
    override fun invoke(): Any = "unregistered message listener: $name"
}
