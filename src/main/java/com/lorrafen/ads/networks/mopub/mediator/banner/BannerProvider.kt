package com.lorrafen.ads.networks.mopub.mediator.banner

import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.controller.banner.BannerContainer
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Failures come back as BannerProviderResult.Error values, so the returned Single can succeed
 * while carrying an error.
 */
internal interface BannerProvider<ConfigT, ParamsT> {

    /**
     * Currently active config
     */
    var config: ConfigT

    /**
     * Initialization completion
     */
    val initCompletable: Completable

    /**
     * Init state.
     */
    val isInitialized: Boolean

    /**
     * Can be used to load banner
     */
    fun isReady(): Boolean

    /**
     * Load banner
     */
    fun load(
        impressionId: ImpressionId,
        params: ParamsT
    ): Single<BannerProviderResult>

    /**
     * Register container for loaded banner views
     */
    fun register(bannerContainer: BannerContainer)

    /**
     * Unregister container and all banner views
     */
    fun unregister()
}
