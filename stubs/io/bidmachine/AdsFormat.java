/*
 * Stand-in for the BidMachine SDK (io.bidmachine), which Maven Central does not serve: the ad formats.
 */
package io.bidmachine;

public enum AdsFormat { Banner, Banner_320x50, Banner_300x250, Banner_728x90, Interstitial, InterstitialStatic, InterstitialVideo, Rewarded, RewardedStatic, RewardedVideo, Native }
