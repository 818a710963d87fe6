/*
 * Stand-in for Facebook Bidding Kit (com.facebook.biddingkit), which Maven Central does not serve:
 * the format a bid is asked for.
 */
package com.facebook.biddingkit.gen;

public enum FacebookAdBidFormat { BANNER_HEIGHT_50, BANNER_HEIGHT_90, BANNER_HEIGHT_250, INTERSTITIAL, NATIVE, REWARDED_VIDEO }
