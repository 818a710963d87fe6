// Stand-in for the Smaato Unified Bidding banner sizes (not in the tree).
package com.smaato.sdk.ub;

public enum UBBannerSize { XX_LARGE_320x50, MEDIUM_RECTANGLE_300x250, LEADERBOARD_728x90 }
