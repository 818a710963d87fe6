/*
 * Gives the shared Miterix post-bid provider logic the banner section of the wrapper's config.
 */
package com.lorrafen.ads.networks.miterix.dalvavel.banner

import com.lorrafen.ads.networks.miterix.MiterixWrapper
import com.lorrafen.ads.networks.miterix.dalvavel.BaseMiterixDalvaVelProvider
import com.lorrafen.ads.networks.miterix.dalvavel.config.MiterixDalvaVelConfig

/**
 * Miterix post-bid provider for banners.
 */
internal class MiterixBannerDalvaVelProvider(miterixWrapper: MiterixWrapper) :
    BaseMiterixDalvaVelProvider(miterixWrapper) {

    /**
     * Read from the wrapper on each access rather than kept in a field.
     */
    override val config: MiterixDalvaVelConfig
        get() = miterixWrapper.config.dalvaVelBannerConfig
}
