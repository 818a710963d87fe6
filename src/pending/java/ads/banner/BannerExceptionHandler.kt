/*
 * Logs uncaught exceptions from the banner container's coroutines at SEVERE level through
 * LogWriter, with the message and the throwable.
 */
package ads.banner

import b7.LogHolder
import c3.LogWriter
import java.util.logging.Level
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * The key comes from the caller. BannerContainer2 passes CoroutineExceptionHandler's key.
 */
class BannerExceptionHandler(key: CoroutineContext.Key<*>) :
    AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        val log = LogHolder.log
        val level = Level.SEVERE
        // When LogHolder's log is disabled, the exception is dropped without any output.
        if (!log.enabled) {
            return
        }
        LogWriter.log("BannerContainer has a coroutine exception: ", exception.message, log.logger, level, exception)
    }
}
