package com.lorrafen.ads.bid.provider.amazon.config

interface AmazonConfig {

    /**
     * Whether banners are enabled. `False` by default.
     */
    val isBannerEnabled: Boolean

    val appKey: String

    val bannerSlotUuid: String

    /**
     * Return Slot uuid and price map.
     */
    val slotPrices: Map<String, Float>

    companion object {
        // Builder defaults: banners off, empty app key and slot uuid, no slot prices.
        @JvmStatic
        fun empty(): AmazonConfig = AmazonConfigImpl.Builder()
            .build()
    }
}
