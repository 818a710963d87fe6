/*
 * Declares the banner operations the mediator exposes: registering and unregistering a banner
 * container, and loading a banner for an impression id as a single Rx result.
 */
package com.lorrafen.ads.mediator

import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.controller.banner.BannerContainerImpl
import com.lorrafen.ads.networks.mopub.mediator.banner.BannerMediatorParams
import com.lorrafen.ads.networks.mopub.mediator.banner.BannerProviderResult

import io.reactivex.Single

internal interface MediatorBannerManager :
    MediatorManager {

    fun register(bannerContainer: BannerContainerImpl)

    fun unregister()

    fun load(
        impressionId: ImpressionId,
        params: BannerMediatorParams
    ): Single<BannerProviderResult>

}
