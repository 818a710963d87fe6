/*
 * Binds banner adapters to the "banner" ad type key and keeps the container they draw into.
 * register sets the container and unregister clears it.
 */
package com.lorrafen.ads.dalvavel

import com.lorrafen.ads.controller.banner.Banner
import com.lorrafen.ads.controller.banner.BannerContainer
import com.lorrafen.ads.dalvavel.provider.DalvaVelProvider
import com.lorrafen.utils.CalendarProvider

internal abstract class BaseBannerDalvaVelAdapter<ProviderT : DalvaVelProvider>(
    provider: ProviderT,
    calendar: CalendarProvider
) : BaseDalvaVelAdapter<BannerDalvaVelParams, Banner, ProviderT>("banner", provider, calendar),
    BannerDalvaVelAdapter {

    /**
     * Null before register and after unregister, so subclasses must check it before use. A second
     * register replaces the stored container.
     */
    protected var bannerContainer: BannerContainer? = null

    override fun register(bannerContainer: BannerContainer) {
        this.bannerContainer = bannerContainer
    }

    override fun unregister() {
        bannerContainer = null
    }
}
