/*
 * Adapts a lambda to a log message provider and builds the text only when get is called.
 */
package app.bidding

import log.LogMessageProvider

internal class LazyMessageSupplier(private val messageBuilder: () -> String) : LogMessageProvider {
    override fun get(): String {
        return messageBuilder.invoke()
    }
}
