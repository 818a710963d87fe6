/*
 * Adapts a lambda to a log message provider for info messages that have a context.
 */
package app.bidding

import log.LogMessageProvider

internal class MessageSupplier(private val messageBuilder: () -> String) : LogMessageProvider {
    override fun get(): String {
        return messageBuilder.invoke()
    }
}
