/*
 * Routes debug, info and warn messages to the log backend. It uses the plain call when context is
 * null and the context-aware call otherwise. Every path passes the lambda in a wrapper rather than
 * the built text.
 */
package app.bidding

import logbackend.LogBackend
import logs.LogOutput

public class LogSink : LogOutput {
    override fun debug(context: Any?, messageBuilder: () -> String) {
        context ?: return LogBackend.debugLogger.log(DebugMessageSupplier(messageBuilder))
        LogBackend.debugLogger.logWith(context) { messageBuilder.invoke() }
    }

    override fun info(context: Any?, messageBuilder: () -> String) {
        // With no context, info wraps the lambda in BiddingTokenCallback, whose get casts it back
        // to a lambda.
        context ?: return LogBackend.info(BiddingTokenCallback(messageBuilder))
        LogBackend.infoWith(context, MessageSupplier(messageBuilder))
    }

    override fun warn(context: Any?, messageBuilder: () -> String) {
        context ?: return LogBackend.warn(LazyMessageSupplier(messageBuilder))
        LogBackend.warnWith(context, com.ironsource.adapters.applovin.g(messageBuilder))
    }
}
