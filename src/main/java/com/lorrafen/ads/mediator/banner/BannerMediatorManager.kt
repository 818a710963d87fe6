/*
 * Banner mediator contract: a BannerContainer is registered and unregistered, and load serves one
 * impression and emits a single BannerMediatorResult.
 */
package com.lorrafen.ads.mediator.banner

import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.controller.banner.BannerContainer
import com.lorrafen.ads.mediator.MediatorManager
import io.reactivex.Single

interface BannerMediatorManager : MediatorManager {

    fun register(bannerContainer: BannerContainer)

    fun unregister()

    fun load(impressionId: ImpressionId, params: BannerMediatorParams): Single<BannerMediatorResult>

}
