/*
 * Read-only AdColony settings: an on/off switch, an app ID and two zone IDs.
 */
package com.lorrafen.ads.networks.bidmachine.config

interface AdColonyBmConfig {
    val isEnabled: Boolean
    val appId: String
    val interstitialZoneId: String
    val rewardedZoneId: String
}
