/*
 * Ties the PubNative banner bid provider to the prebid banner section of the wrapper's config.
 */
package com.lorrafen.ads.networks.pubnative.prebid.banner

import android.content.Context
import com.lorrafen.ads.networks.pubnative.PubNativeWrapper
import com.lorrafen.ads.networks.pubnative.prebid.BasePubNativeBidProvider
import com.lorrafen.ads.networks.pubnative.prebid.config.PubNativePreBidConfig

/**
 * PubNative banner prebid provider.
 */
internal class PubNativeBannerBidProvider(context: Context, private val pubNativeWrapper: PubNativeWrapper) :
    BasePubNativeBidProvider(pubNativeWrapper, context) {

    /**
     * Re-read from the wrapper on each access rather than captured once at construction.
     */
    override val config: PubNativePreBidConfig
        get() = pubNativeWrapper.config.preBidBannerConfig
}
