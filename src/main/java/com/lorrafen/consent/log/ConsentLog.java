/*
 * Sends this module's log calls to Android logcat through a java.util.logging Logger registered
 * under its own namespace. The v, d, i, w and e methods become FINE, CONFIG, INFO, WARNING and
 * SEVERE records. The logger passes every level, and the one LogHandler filters by its own level
 * and maps each record back to an Android priority under TAG. The handler starts at Level.OFF, so
 * nothing reaches logcat until setLogLevel is called.
 */
package com.lorrafen.consent.log;

import android.util.Log;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public class ConsentLog {

    public static final String TAG = "ConsentModule";
    private static final String LOGGER_NAMESPACE = "com.lorrafen.consent";

    private static final Logger LOGGER;
    private static final LogHandler LOG_HANDLER;

    static {
        LOGGER = Logger.getLogger(LOGGER_NAMESPACE);
        // Keeps records away from parent loggers' handlers, such as the root logger's, so
        // LOG_HANDLER is their only output.
        LOGGER.setUseParentHandlers(false);
        // The logger itself rejects nothing; the handler's level is the single filter.
        LOGGER.setLevel(Level.ALL);

        LOG_HANDLER = new LogHandler();
        LOG_HANDLER.setLevel(Level.OFF);
        LogManager.getLogManager().addLogger(LOGGER);
        addHandler(LOGGER, LOG_HANDLER);
    }

    /**
     * Records below this level are dropped in publish: Level.INFO lets i, w and e through but
     * drops v and d, and Level.OFF silences everything.
     */
    public static void setLogLevel(Level level) {
        LOG_HANDLER.setLevel(level);
    }

    private ConsentLog() {
    }

    private static void log(final Level level, final String msg) { LOGGER.log(level, msg); }

    private static void log(final Level level, final String msg, final Throwable throwable) { LOGGER.log(level, msg, throwable); }

    /**
     * Uses Locale.ENGLISH so digits and separators don't follow the device locale; formatting runs
     * here, before the handler's level is checked.
     */
    private static void log(final Level level, final String message, final Object... args) { log(level, String.format(Locale.ENGLISH, message, args)); }

    public static void v(final String msg) {
        log(Level.FINE, msg);
    }

    public static void v(final String msg, final Object... args) {
        log(Level.FINE, msg, args);
    }

    public static void d(final String msg) {
        log(Level.CONFIG, msg);
    }

    public static void d(final String msg, final Object... args) {
        log(Level.CONFIG, msg, args);
    }

    public static void i(final String msg) {
        log(Level.INFO, msg);
    }

    public static void i(final String msg, final Object... args) {
        log(Level.INFO, msg, args);
    }

    public static void w(final String msg) {
        log(Level.WARNING, msg);
    }

    public static void w(final String msg, final Object... args) {
        log(Level.WARNING, msg, args);
    }

    /**
     * A Throwable argument binds to this overload rather than the varargs one, so it is logged as
     * a stack trace, not used as a format argument.
     */
    public static void w(final String msg, final Throwable throwable) {
        log(Level.WARNING, msg, throwable);
    }

    public static void e(final String msg) {
        log(Level.SEVERE, msg);
    }

    public static void e(final String msg, final Object... args) { log(Level.SEVERE, msg, args); }

    public static void e(final String msg, final Throwable throwable) {
        log(Level.SEVERE, msg, throwable);
    }

    /**
     * Handler does not override equals, so this is an identity check that keeps the same handler
     * from being attached twice.
     */
    private static void addHandler(Logger logger, Handler handler) {
        for (Handler h : logger.getHandlers()) {
            if (h.equals(handler)) {
                return;
            }
        }

        logger.addHandler(handler);
    }

    private final static class LogHandler extends Handler {

        private static final Map<Level, Integer> LEVEL_TO_LOG = new HashMap<>(7);

        static {
            LEVEL_TO_LOG.put(Level.FINEST, Log.VERBOSE);
            LEVEL_TO_LOG.put(Level.FINER, Log.VERBOSE);
            LEVEL_TO_LOG.put(Level.FINE, Log.VERBOSE);
            LEVEL_TO_LOG.put(Level.CONFIG, Log.DEBUG);
            LEVEL_TO_LOG.put(Level.INFO, Log.INFO);
            LEVEL_TO_LOG.put(Level.WARNING, Log.WARN);
            LEVEL_TO_LOG.put(Level.SEVERE, Log.ERROR);
        }

        @Override
        public void publish(LogRecord record) {
            if (!isLoggable(record)) {
                return;
            }

            int priority;
            String message;

            // Levels outside the map, such as custom levels, fall back to VERBOSE.
            priority = LEVEL_TO_LOG.containsKey(record.getLevel()) ? LEVEL_TO_LOG.get(record.getLevel()) : Log.VERBOSE;

            // The message is used raw, since formatting already happened in log; the newline puts
            // any stack trace on its own lines.
            message = record.getMessage() + "\n";

            Throwable throwable = record.getThrown();
            if (throwable != null) {
                message += Log.getStackTraceString(throwable);
            }

            Log.println(priority, TAG, message);
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    }
}
