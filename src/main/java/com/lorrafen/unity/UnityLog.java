/*
 * Gives static v/d/i/w/e helpers that log at FINE, CONFIG, INFO, WARNING and SEVERE on one named
 * java.util.logging Logger. The logger accepts every level and does not forward to parent
 * handlers, so its single LogHandler alone decides what reaches logcat. That handler starts at
 * OFF, so nothing prints until setLogLevel lowers its threshold. The varargs variants format the
 * message with String.format in an English locale before logging.
 */
package com.lorrafen.unity;

import android.util.Log;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * Routes java.util.logging records from the "com.lorrafen.unity" logger to logcat under the tag
 * "UnityModule".
 */
public class UnityLog {

    private static final Logger LOGGER;
    private static final LogHandler LOG_HANDLER;
    private static final String LOGGER_NAMESPACE = "com.lorrafen.unity";
    private static final String TAG = "UnityModule";

    static {
        LOGGER = Logger.getLogger(LOGGER_NAMESPACE);
        LOG_HANDLER = new LogHandler();

        // Without this, records would also reach the root logger's handlers and could print twice.
        LOGGER.setUseParentHandlers(false);
        LOGGER.setLevel(Level.ALL);
        // The handler's level is the real filter; OFF holds the largest level value, so every
        // record is rejected by default.
        LOG_HANDLER.setLevel(Level.OFF);
        LogManager.getLogManager().addLogger(LOGGER);
        addHandler(LOGGER, LOG_HANDLER);
    }

    public static void setLogLevel(Level level) {
        LOG_HANDLER.setLevel(level);
    }

    public static boolean isLoggable(Level level) {
        // Compares against the handler threshold. With the handler at INFO (800), a WARNING (900)
        // check returns true and a FINE (500) check returns false; at OFF every check is false.
        return LOG_HANDLER.getLevel().intValue() <= level.intValue();
    }

    private UnityLog() {
    }

    private static void log(final Level level, final String string) {
        LOGGER.log(level, string);
    }

    private static void log(final Level level, final String string, final Throwable t) {
        LOGGER.log(level, string, t);
    }

    private static void log(final Level level, final String string, Object... args) {
        // Formatting runs even when the handler is OFF, because the level check happens later in
        // the handler. A stray % specifier throws here.
        log(level, String.format(Locale.ENGLISH, string, args));
    }

    public static void v(final String format) {
        log(Level.FINE, format);
    }

    public static void v(final String format, Object... args) {
        log(Level.FINE, format, args);
    }

    public static void d(final String format) {
        log(Level.CONFIG, format);
    }

    public static void d(final String format, Object... args) {
        log(Level.CONFIG, format, args);
    }

    public static void i(final String format) {
        log(Level.INFO, format);
    }

    public static void i(final String format, Object... args) {
        log(Level.INFO, format, args);
    }

    public static void w(final String format) {
        log(Level.WARNING, format);
    }

    public static void w(final String format, Object... args) {
        log(Level.WARNING, format, args);
    }

    /**
     * When the second argument is a Throwable, Java picks this overload over the varargs one, so
     * the stack trace is attached rather than formatted into the text.
     */
    public static void w(final String format, Throwable t) {
        log(Level.WARNING, format, t);
    }

    public static void e(final String format) {
        log(Level.SEVERE, format);
    }

    public static void e(final String format, Object... args) {
        log(Level.SEVERE, format, args);
    }

    public static void e(final String format, Throwable t) {
        log(Level.SEVERE, format, t);
    }

    /**
     * Handler does not override equals, so only the very same instance counts as already attached.
     */
    private static void addHandler(final Logger logger, final Handler handler) {
        for (Handler handler1 : logger.getHandlers()) {
            if (handler1.equals(handler)) {
                return;
            }
        }
        logger.addHandler(handler);
    }

    private static final class LogHandler extends Handler {

        /**
         * Maps the seven standard levels to logcat priorities. FINEST, FINER and FINE all collapse
         * to VERBOSE.
         */
        private final static Map<Level, Integer> LEVEL_TO_LOG;

        static {
            LEVEL_TO_LOG = new HashMap<>(7);
            LEVEL_TO_LOG.put(Level.FINEST, Log.VERBOSE);
            LEVEL_TO_LOG.put(Level.FINER, Log.VERBOSE);
            LEVEL_TO_LOG.put(Level.FINE, Log.VERBOSE);
            LEVEL_TO_LOG.put(Level.CONFIG, Log.DEBUG);
            LEVEL_TO_LOG.put(Level.INFO, Log.INFO);
            LEVEL_TO_LOG.put(Level.WARNING, Log.WARN);
            LEVEL_TO_LOG.put(Level.SEVERE, Log.ERROR);
        }

        //
        // Handler implementation --------------------------------------------
        //

        @Override
        public void publish(final LogRecord record) {
            // Applies the handler's own level, which setLogLevel changes, so records below the
            // threshold stop here.
            if (!isLoggable(record)) {
                return;
            }

            final int priority;
            if (LEVEL_TO_LOG.containsKey(record.getLevel())) {
                priority = LEVEL_TO_LOG.get(record.getLevel());
            } else {
                priority = Log.VERBOSE;
            }
            // getMessage returns the raw message without substituting record parameters. The
            // newline puts any stack trace on its own lines.
            String message = record.getMessage() + "\n";
            final Throwable thrown = record.getThrown();
            if (thrown != null) {
                message += Log.getStackTraceString(thrown);
            }
            Log.println(priority, TAG, message);
        }

        @Override
        public void close() {
            // Intentionally left blank
        }

        @Override
        public void flush() {
            // Intentionally left blank
        }

    }
}
