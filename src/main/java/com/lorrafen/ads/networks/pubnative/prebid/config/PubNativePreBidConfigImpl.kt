/*
 * Immutable value holder for the PubNative prebid enable flag and zone id.
 */
package com.lorrafen.ads.networks.pubnative.prebid.config

internal data class PubNativePreBidConfigImpl constructor(
    override val isEnabled: Boolean,
    override val zoneId: String
) : PubNativePreBidConfig
