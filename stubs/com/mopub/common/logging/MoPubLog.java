/*
 * Stand-in for the MoPub SDK (com.mopub), which Maven Central does not serve (the first commit holds
 * a few of its adapter files): the SDK log, written to Logcat.
 */
package com.mopub.common.logging;

import android.util.Log;

public final class MoPubLog {
    public enum LogLevel { DEBUG, INFO, NONE }

    private static LogLevel level = LogLevel.INFO;

    private MoPubLog() {}

    public static void setLogLevel(LogLevel logLevel) { level = logLevel; }

    public static void log(SdkLogEvent event, Object... args) {
        if (level == LogLevel.NONE) return;
        StringBuilder sb = new StringBuilder(event.message);
        for (Object a : args) sb.append(' ').append(a);
        Log.println(event == SdkLogEvent.ERROR ? Log.ERROR : Log.INFO, "MoPub", sb.toString());
    }

    public static final class SdkLogEvent {
        public static final SdkLogEvent INIT_STARTED = new SdkLogEvent("SDK initialization started");
        public static final SdkLogEvent INIT_FINISHED = new SdkLogEvent("SDK initialized");
        public static final SdkLogEvent CUSTOM = new SdkLogEvent("");
        public static final SdkLogEvent ERROR = new SdkLogEvent("Error:");

        final String message;

        private SdkLogEvent(String message) {
            this.message = message;
        }
    }
}
