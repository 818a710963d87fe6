/*
 * Stand-in for the MoPub SDK (com.mopub), which Maven Central does not serve (the first commit holds
 * a few of its adapter files): why a native request failed.
 */
package com.mopub.nativeads;

public enum NativeErrorCode {
    NETWORK_NO_FILL("Third-party network failed to provide an ad."),
    UNSPECIFIED("Unspecified error occurred."),
    NATIVE_RENDERER_CONFIGURATION_ERROR("A required renderer was not registered for the CustomEventNative."),
    INVALID_REQUEST_URL("Invalid request url."),
    SDK_NOT_INITIALIZED("MoPub SDK is not initialized.");

    private final String message;

    NativeErrorCode(String message) {
        this.message = message;
    }

    @Override
    public String toString() { return message; }
}
