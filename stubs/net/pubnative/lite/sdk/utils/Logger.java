/*
 * Stand-in for PubNative HyBid (net.pubnative.lite.sdk), which Maven Central does not serve: the log levels.
 */
package net.pubnative.lite.sdk.utils;

public final class Logger {
    public enum Level { verbose, debug, info, warning, error, none }

    private Logger() {}
}
