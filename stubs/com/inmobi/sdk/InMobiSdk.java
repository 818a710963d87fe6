/*
 * Stand-in for the InMobi SDK (com.inmobi.sdk), which Maven Central does not serve: the log level
 * and age restriction the app sets.
 */
package com.inmobi.sdk;

public final class InMobiSdk {
    public enum LogLevel { NONE, ERROR, DEBUG }

    private static LogLevel logLevel = LogLevel.NONE;
    private static boolean ageRestricted;

    private InMobiSdk() {}

    public static void setLogLevel(LogLevel level) { logLevel = level; }

    public static void setIsAgeRestricted(boolean restricted) { ageRestricted = restricted; }
}
