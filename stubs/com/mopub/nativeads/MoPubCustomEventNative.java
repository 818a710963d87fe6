/*
 * Stand-in for the MoPub SDK (com.mopub), which Maven Central does not serve (the first commit holds
 * a few of its adapter files): MoPub's own native adapter, which serves every native request in this stand-in.
 */
package com.mopub.nativeads;

public class MoPubCustomEventNative {
}
