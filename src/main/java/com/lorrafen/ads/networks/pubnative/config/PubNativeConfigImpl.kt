/*
 * Holds only the prebid banner config; as a data class, equality compares it.
 */
package com.lorrafen.ads.networks.pubnative.config

import com.lorrafen.ads.networks.pubnative.prebid.config.PubNativePreBidConfig

data class PubNativeConfigImpl(override val preBidBannerConfig: PubNativePreBidConfig) :
    PubNativeConfig
