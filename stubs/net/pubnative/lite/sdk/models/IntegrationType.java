/*
 * Stand-in for PubNative HyBid (net.pubnative.lite.sdk), which Maven Central does not serve: how the app integrates a request.
 */
package net.pubnative.lite.sdk.models;

public enum IntegrationType { HEADER_BIDDING, IN_APP_BIDDING, MEDIATION, STANDALONE }
