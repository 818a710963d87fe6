/*
 * Stand-in for the MoPub SDK (com.mopub), which Maven Central does not serve (the first commit holds
 * a few of its adapter files): a network adapter; the mediation names it by class and the app maps the name to its network.
 */
package com.mopub.mobileads;

public class VerizonRewardedVideo {
}
