package com.lorrafen.ads.mediator.mopub.banner

import com.lorrafen.ads.controller.banner.Banner
import java.util.Locale

/**
 * Result of loading banner ad by banner provider.
 */
sealed class BannerProviderResult {

    /**
     * Loading was successful.
     */
    data class Loaded(val banner: Banner) : BannerProviderResult() {
        /**
         * Locale.ROOT keeps the uppercased network name the same whatever the device locale is.
         */
        override fun toString(): String =
            "Success: ${banner.impressionData.network.value.uppercase(Locale.ROOT)}"
    }

    /**
     * Loading was failed.
     */
    data class Error(val error: String) : BannerProviderResult()
}
