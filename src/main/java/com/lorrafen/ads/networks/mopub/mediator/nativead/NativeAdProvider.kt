package com.lorrafen.ads.networks.mopub.mediator.nativead

import com.lorrafen.ads.analytics.ImpressionId

import io.reactivex.Completable
import io.reactivex.Single

interface NativeAdProvider<out ConfigT, in ParamsT> {

    /**
     * If [NativeAdProvider] is initialized and ready to load native ads.
     */
    val isInitialized: Boolean

    /**
     * [Completable] that calls [onComplete] when [isInitialized] = true.
     */
    val initCompletable: Completable

    /**
     * If [NativeAdProvider] is ready to show [NativeAd].
     */
    val isReady: Boolean

    var config: @UnsafeVariance ConfigT

    fun loadNativeAd(
        impressionId: ImpressionId,
        params: @UnsafeVariance ParamsT
    ): Single<NativeAdProviderResult>
}
