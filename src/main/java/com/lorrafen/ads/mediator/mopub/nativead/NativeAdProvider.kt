package com.lorrafen.ads.mediator.mopub.nativead

import com.lorrafen.ads.analytics.ImpressionId
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Loads resolve to a result value rather than an error signal, as the MoPub provider shows.
 */
internal interface NativeAdProvider<ConfigT, ParamsT> {

    val initCompletable: Completable
    val isInitialized: Boolean
    val isReady: Boolean

    /**
     * Config param for update behaviour settings.
     */
    var config: ConfigT

    /**
     * Load native ad by specified [impressionId] and [params] concrete ad adapter implementation
     */
    fun loadNativeAd(impressionId: ImpressionId, params: ParamsT): Single<NativeAdProviderResult>

}
