/*
 * Stand-in for the BidMachine SDK (io.bidmachine), which Maven Central does not serve: an error with its code and message.
 */
package io.bidmachine.utils;

public class BMError {
    public static final BMError NotInitialized = new BMError(101, "BidMachine is not initialized");
    public static final BMError NoContent = new BMError(103, "No content");
    public static final BMError NotLoaded = new BMError(107, "Ad is not loaded");
    public static final BMError Expired = new BMError(108, "Ad expired");
    public static final BMError Destroyed = new BMError(109, "Ad was destroyed");
    public static final BMError AlreadyShown = new BMError(110, "Ad was already shown");

    private final int code;
    private final String message;

    public BMError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() { return code; }

    public String getMessage() { return message; }

    @Override
    public String toString() { return "(" + code + ") " + message; }
}
