/*
 * Stand-in for the AppLovin SDK (com.applovin.sdk), which Maven Central does not serve: the SDK's
 * settings.
 */
package com.applovin.sdk;

public class AppLovinSdkSettings {
    private boolean verboseLogging;

    public void setVerboseLogging(boolean enabled) { verboseLogging = enabled; }

    public boolean isVerboseLoggingEnabled() { return verboseLogging; }
}
