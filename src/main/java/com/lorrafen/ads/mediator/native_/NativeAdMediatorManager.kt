/*
 * Native ad mediator contract: load takes an impression id and params and emits one
 * NativeAdMediatorResult.
 */
package com.lorrafen.ads.mediator.native_

import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.mediator.MediatorManager
import io.reactivex.Single

interface NativeAdMediatorManager : MediatorManager {

    fun load(
        impressionId: ImpressionId,
        params: NativeAdMediatorParams
    ): Single<NativeAdMediatorResult>

}
