/*
 * Outcome of a banner load, either a Loaded banner or an Error message.
 */
package com.lorrafen.ads.mediator.banner

import com.lorrafen.ads.controller.banner.Banner
import java.util.Locale

sealed class BannerMediatorResult {

    data class Loaded(val banner: Banner) : BannerMediatorResult() {
        override fun toString(): String {
            // Upper-cases the network name with Locale.ROOT, so the text does not change with the
            // device language.
            return "Success: ${banner.impressionData.network.networkName.uppercase(Locale.ROOT)}"
        }
    }

    data class Error(val error: String) : BannerMediatorResult()
}
