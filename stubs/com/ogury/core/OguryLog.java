/*
 * Stand-in for Ogury's core (com.ogury.core), which Maven Central does not serve: its log level.
 */
package com.ogury.core;

public final class OguryLog {
    public enum Level { DEBUG, INFO, WARNING, ERROR }

    private static Level level = Level.ERROR;

    private OguryLog() {}

    public static void enable(Level level) { OguryLog.level = level; }
}
