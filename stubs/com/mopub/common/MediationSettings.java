/*
 * Stand-in for the MoPub SDK (com.mopub), which Maven Central does not serve (the first commit holds
 * a few of its adapter files): settings handed to a network adapter with a request.
 */
package com.mopub.common;

public interface MediationSettings {
}
