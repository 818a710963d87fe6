/*
 * Declares native ad loading through the mediator. Unlike interstitial and rewarded loads it needs
 * no Activity, only an impression id and native params.
 */
package com.lorrafen.ads.mediator

import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.networks.mopub.mediator.nativead.NativeAdMediatorParams
import com.lorrafen.ads.networks.mopub.mediator.nativead.NativeAdProviderResult

import io.reactivex.Single

internal interface MediatorNativeAdManager :
    MediatorManager {

    fun loadNativeAd(
        impressionId: ImpressionId,
        params: NativeAdMediatorParams
    ): Single<NativeAdProviderResult>

}
