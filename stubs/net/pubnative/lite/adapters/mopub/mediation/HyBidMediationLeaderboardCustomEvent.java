/*
 * Stand-in for PubNative HyBid's MoPub adapters (net.pubnative.lite.adapters.mopub), which Maven
 * Central does not serve: a network adapter; the mediation names it by class and the app maps the
 * name to its network.
 */
package net.pubnative.lite.adapters.mopub.mediation;

public class HyBidMediationLeaderboardCustomEvent {
}
