/*
 * Outcome of one banner load: an Error carrying a message, or a Loaded banner whose toString names
 * its network in upper case.
 */
package com.lorrafen.ads.networks.mopub.mediator.banner

import com.lorrafen.ads.controller.banner.Banner
import java.util.Locale

internal sealed class BannerProviderResult {
    data class Error(
        val error: String
    ) : BannerProviderResult()

    data class Loaded(
        val banner: Banner
    ) : BannerProviderResult() {
        override fun toString(): String =
            "Success: ${banner.impressionData.network.value.uppercase(Locale.ROOT)}"
    }
}
