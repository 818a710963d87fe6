/*
 * Stand-in for the MoPub SDK (com.mopub), which Maven Central does not serve (the first commit holds
 * a few of its adapter files): the answer to initializeSdk.
 */
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
