/*
 * Stand-in for PubNative HyBid (net.pubnative.lite.sdk), which Maven Central does not serve: a 320x50 banner request.
 */
package net.pubnative.lite.sdk.api;

public class BannerRequestManager extends RequestManager {
}
