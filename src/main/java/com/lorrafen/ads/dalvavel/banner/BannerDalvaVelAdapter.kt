/*
 * Narrows the generic adapter contract to banner params and Banner results, and adds calls to
 * attach and detach a banner container.
 */
package com.lorrafen.ads.dalvavel.banner

import com.lorrafen.ads.controller.banner.Banner
import com.lorrafen.ads.controller.banner.BannerContainer
import com.lorrafen.ads.dalvavel.DalvaVelAdapter

internal interface BannerDalvaVelAdapter : DalvaVelAdapter<BannerDalvaVelParams, Banner> {
    fun register(bannerContainer: BannerContainer)
    fun unregister()
}
