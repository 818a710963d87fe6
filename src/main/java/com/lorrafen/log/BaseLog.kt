package com.lorrafen.log

import android.util.Log
import java.util.logging.Handler
import java.util.logging.Level
import java.util.logging.LogManager
import java.util.logging.LogRecord
import java.util.logging.Logger

/**
 * FINE, FINER and FINEST all map to VERBOSE, and CONFIG stands for debug.
 */
private val LEVEL_TO_LOG = mapOf(
    Level.FINEST to Log.VERBOSE,
    Level.FINER to Log.VERBOSE,
    Level.FINE to Log.VERBOSE,
    Level.CONFIG to Log.DEBUG,
    Level.INFO to Log.INFO,
    Level.WARNING to Log.WARN,
    Level.SEVERE to Log.ERROR
)

/**
 * This class wraps a Logger without parent handlers
 * and a LogHandler that only publishes to the Log class.
 *
 * Supported logging methods are Verbose, Debug, Info, Warning and Error.
 */
abstract class BaseLog(val tag: String,
                       loggerNamespace: String) {

    private val logger: Logger = Logger.getLogger(loggerNamespace)
    private val logHandler = LogHandler()

    init {
        // Without this, records would also reach the parent handlers and could be printed twice.
        logger.useParentHandlers = false
        // The logger passes every record, and filtering happens only in the handler. The handler
        // starts at OFF, so nothing prints until setLogLevel is called.
        logger.level = Level.ALL
        logHandler.level = Level.OFF
        LogManager.getLogManager().addLogger(logger)
        addHandler(logger, logHandler)
    }

    /**
     * Only logs with level not lower than the provided level will be logged
     * @param level Level of logs to be logged, e.g. Level.INFO, Level.OFF etc.
     */
    open fun setLogLevel(level: Level) {
        logHandler.level = level
    }

    /**
     * Indicates if log with provided level will be written by current logger or not
     * @param level Level to check
     * @return True if logs with provided level will be written
     */
    fun isLoggable(level: Level): Boolean {
        // Checks the handler's level rather than the logger's, which is ALL. At OFF, the highest
        // intValue, this is false for every standard level.
        return logHandler.level.intValue() <= level.intValue()
    }

    private fun log(level: Level, message: String) {
        logger.log(level, message)
    }

    private fun log(level: Level, message: String, throwable: Throwable) {
        logger.log(level, message, throwable)
    }

    fun v(message: String) {
        // Verbose is logged as FINE.
        log(Level.FINE, message)
    }

    fun d(message: String) {
        log(Level.CONFIG, message)
    }

    fun i(message: String) {
        log(Level.INFO, message)
    }

    fun w(message: String) {
        log(Level.WARNING, message)
    }

    fun w(message: String, throwable: Throwable) {
        log(Level.WARNING, message, throwable)
    }

    fun e(message: String) {
        log(Level.SEVERE, message)
    }

    fun e(message: String, throwable: Throwable) {
        log(Level.SEVERE, message, throwable)
    }

    // Adds the handler only if an equal one is not already attached to this logger.
    private fun addHandler(logger: Logger, handler: Handler) {
        val handlers = logger.handlers
        for (h in handlers) {
            if (handler == h) {
                return
            }
        }
        logger.addHandler(handler)
    }

    inner class LogHandler : Handler() {

        override fun publish(logRecord: LogRecord) {

            if (!isLoggable(logRecord)) {
                return
            }

            val priority = LEVEL_TO_LOG[logRecord.level] ?: Log.VERBOSE
            // The trailing newline puts a stack trace, when present, on its own lines.
            val message = logRecord.message + "\n"
            val thrown = logRecord.thrown
            val fullMessage = if (thrown != null) message + Log.getStackTraceString(thrown) else message

            Log.println(priority, tag, fullMessage)
        }

        override fun close() {
            // Nothing to close.
        }

        override fun flush() {
            // Not necessary.
        }
    }

}
