/*
 * Read-only view of when the last interstitial and rewarded ads closed.
 */
package com.lorrafen.ads

interface AdStats {
    val lastInterstitialCloseTime: Long
    val lastRewardedCloseTime: Long
}
