/*
 * Stand-in for the MoPub SDK (com.mopub), which Maven Central does not serve (the first commit holds
 * a few of its adapter files): MoPub's own marketplace adapter, which serves every request in this stand-in.
 */
package com.mopub.mobileads;

public class MoPubInline {
}
