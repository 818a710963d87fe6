/*
 * Read-only Criteo settings: a switch, a publisher ID, a banner unit and portrait and landscape
 * static interstitial units.
 */
package com.lorrafen.ads.networks.bidmachine.config

interface CriteoBmConfig {
    val isEnabled: Boolean
    val publisherId: String
    val bannerAdUnit: String
    val interStaticPortAdUnit: String
    val interStaticLandAdUnit: String
}
