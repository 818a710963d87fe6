/*
 * Declares the contract a banner ad source must meet: a mutable config, an init Completable,
 * readiness checks, a load that yields a result per impression, and registration with a container.
 */
package com.lorrafen.ads.mediator.mopub.banner

import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.controller.banner.BannerContainer
import io.reactivex.Completable
import io.reactivex.Single

interface BannerProvider<ConfigT, ParamsT> {

    var config: ConfigT

    val initCompletable: Completable

    fun isInitialized(): Boolean

    fun isReady(): Boolean

    fun load(impressionId: ImpressionId, params: ParamsT): Single<BannerProviderResult>

    fun register(bannerContainer: BannerContainer)

    fun unregister()
}
