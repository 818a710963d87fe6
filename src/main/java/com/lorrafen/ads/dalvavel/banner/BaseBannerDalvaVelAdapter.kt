package com.lorrafen.ads.dalvavel.banner

import com.lorrafen.ads.AdType
import com.lorrafen.ads.controller.banner.Banner
import com.lorrafen.ads.controller.banner.BannerContainer
import com.lorrafen.ads.dalvavel.BaseDalvaVelAdapter
import com.lorrafen.ads.dalvavel.provider.DalvaVelProvider
import com.lorrafen.utils.CalendarProvider

/**
 * Base class for creating banner DalvaVel adapters.
 *
 * @param provider DalvaVel provider
 */
internal abstract class BaseBannerDalvaVelAdapter<ProviderT : DalvaVelProvider>(
    provider: ProviderT,
    calendar: CalendarProvider
) : BaseDalvaVelAdapter<BannerDalvaVelParams, Banner, ProviderT>(AdType.BANNER, provider, calendar),
    BannerDalvaVelAdapter {

    /**
     * Null before register and after unregister, so subclasses must check it before use.
     */
    protected var bannerContainer: BannerContainer? = null

    /**
     * @param bannerContainer View wrapper for rendering banner in hierarchy
     */
    override fun register(bannerContainer: BannerContainer) {
        // A second register replaces the earlier container without any notice.
        this.bannerContainer = bannerContainer
    }

    /**
     * Drops the reference so the adapter no longer holds the view wrapper.
     */
    override fun unregister() {
        bannerContainer = null
    }

}
