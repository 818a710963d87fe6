/*
 * Holds the resolved Amazon config as an immutable data class, and its Builder starts from
 * defaults (banners off, empty strings, empty price map) that both deserializers overwrite before
 * calling build.
 */
package com.lorrafen.ads.bid.provider.amazon.config

data class AmazonConfigImpl(
    override val isBannerEnabled: Boolean,
    override val appKey: String,
    override val bannerSlotUuid: String,
    override val slotPrices: Map<String, Float>
) : AmazonConfig {

    class Builder {

        private var isBannerEnabled: Boolean = false
        private var appKey: String = ""
        private var bannerSlotUuid: String = ""
        private var slotPrices: Map<String, Float> = emptyMap()

        fun setBannerEnabled(enabled: Boolean) = apply { this.isBannerEnabled = enabled }
        fun setAppKey(key: String) = apply { this.appKey = key }
        fun setBannerSlotUuid(uuid: String) = apply { this.bannerSlotUuid = uuid }
        fun setSlots(slots: Map<String, Float>) = apply { this.slotPrices = slots }

        /**
         * For example, enabled true with appKey "k" but an empty slot uuid builds with
         * isBannerEnabled false, and build also writes that result back into the builder field.
         */
        fun build(): AmazonConfigImpl {
            // Banners stay enabled only when both the app key and the slot uuid are set
            isBannerEnabled = isBannerEnabled && appKey.isNotEmpty() && bannerSlotUuid.isNotEmpty()
            return AmazonConfigImpl(
                isBannerEnabled = isBannerEnabled,
                appKey = appKey,
                bannerSlotUuid = bannerSlotUuid,
                slotPrices = slotPrices
            )
        }
    }
}
