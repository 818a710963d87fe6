package com.lorrafen.ads.networks.mopub.mediator.config

import com.lorrafen.ads.config.mapper.networks.mopub.MoPubBannerMediatorConfigMapper

interface MoPubMediatorConfig {

    /**
     * True if the network is enabled
     */
    val isEnabled: Boolean

    /**
     * MoPub's Ad Unit ID
     */
    val adUnitId: String

    companion object {

        /**
         * Maps a null input, so the result is whatever the mapper returns for absent config.
         */
        fun empty(): MoPubMediatorConfig {
            return MoPubBannerMediatorConfigMapper().map(null)
        }
    }
}
