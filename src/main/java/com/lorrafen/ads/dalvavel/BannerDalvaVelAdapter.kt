/*
 * Adapter contract for banners that also receives a container to render into and can release it.
 */
package com.lorrafen.ads.dalvavel

import com.lorrafen.ads.controller.banner.Banner
import com.lorrafen.ads.controller.banner.BannerContainer

internal interface BannerDalvaVelAdapter : DalvaVelAdapter<BannerDalvaVelParams, Banner> {
    fun register(bannerContainer: BannerContainer)
    fun unregister()
}
