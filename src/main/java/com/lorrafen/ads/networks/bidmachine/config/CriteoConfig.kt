/*
 * Criteo settings: an on/off flag, a publisher id and three ad-unit strings.
 */
package com.lorrafen.ads.networks.bidmachine.config

interface CriteoConfig {
    val isEnabled: Boolean
    val publisherId: String
    val bannerAdUnit: String
    val interStaticPortAdUnit: String
    val interStaticLandAdUnit: String
}
