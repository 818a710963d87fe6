package com.lorrafen.ads.networks.pubnative.prebid.config

/**
 * Settings for a PubNative prebid slot; the banner provider reads one from the wrapper.
 */
interface PubNativePreBidConfig {
    /**
     * Flag to enable / disable ad network integration.
     */
    val isEnabled: Boolean

    /**
     * Put here custom AppId/PlacementId/AdUnitId/ZoneId/PublisherId/etc.
     */
    val zoneId: String
}
