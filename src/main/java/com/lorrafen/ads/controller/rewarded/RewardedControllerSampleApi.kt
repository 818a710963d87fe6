package com.lorrafen.ads.controller.rewarded

import com.lorrafen.SampleApi
import io.reactivex.Observable

/**
 * API for demo sample app.
 */
@SampleApi
interface RewardedControllerSampleApi {

    // For debug options in SampleApp
    val isRewardedAdCached: Boolean
    /**
     * Promo is reported apart from the ad here, while the public callback merges both into CACHED.
     */
    val isRewardedPromoCached: Boolean

    // For debug options in SampleApp
    val adLoadedObservable: Observable<Boolean>
}
