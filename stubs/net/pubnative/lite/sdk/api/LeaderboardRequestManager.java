/*
 * Stand-in for PubNative HyBid (net.pubnative.lite.sdk), which Maven Central does not serve: a 728x90 leaderboard request.
 */
package net.pubnative.lite.sdk.api;

public class LeaderboardRequestManager extends RequestManager {
}
