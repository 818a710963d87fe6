/*
 * Stand-in for the MoPub SDK (com.mopub), which Maven Central does not serve (the first commit holds
 * a few of its adapter files): why a request or show failed.
 */
package com.mopub.mobileads;

public enum MoPubErrorCode {
    AD_SUCCESS("ad successfully loaded."),
    NO_FILL("No ads found."),
    EXPIRED("Ad expired since it was not shown within 4 hours."),
    UNSPECIFIED("Unspecified error."),
    INTERNAL_ERROR("Unable to serve ad due to invalid internal state."),
    NETWORK_NO_FILL("Third-party network failed to provide an ad."),
    NETWORK_TIMEOUT("Third-party network failed to respond in a timely manner."),
    NETWORK_INVALID_STATE("Third-party network failed due to invalid internal state."),
    ADAPTER_CONFIGURATION_ERROR("Adapter configuration error."),
    ADAPTER_NOT_FOUND("Unable to find Native Network or Custom Event adapter."),
    MISSING_AD_UNIT_ID("Unable to serve ad due to missing or empty ad unit ID."),
    VIDEO_PLAYBACK_ERROR("Error playing a video."),
    AD_SHOW_ERROR("Error while showing an ad."),
    SDK_NOT_INITIALIZED("MoPub SDK is not initialized.");

    private final String message;

    MoPubErrorCode(String message) {
        this.message = message;
    }

    @Override
    public String toString() { return message; }
}
