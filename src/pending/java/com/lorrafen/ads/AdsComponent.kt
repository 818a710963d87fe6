package com.lorrafen.ads

import ads.banner.BannerLayoutController
import com.lorrafen.ads.interstitial.InterstitialApi
import com.lorrafen.ads.mediator.MediatorApi
import com.lorrafen.ads.revenue.RevenueApi
import com.lorrafen.ads.rewarded.RewardedApi
import com.lorrafen.ads.settings.AdsSettingsApi
import com.lorrafen.ads.settings.AdsSettingsState
import stability.TimeProvider
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.StateFlow

/**
 * One facade that combines the banner layout, interstitial, rewarded, mediator, time, settings and
 * revenue APIs.
 */
interface AdsComponent : BannerLayoutController, InterstitialApi, RewardedApi, MediatorApi, TimeProvider,
    AdsSettingsApi, AdsSettingsState, RevenueApi {

    /**
     * Typed as Any?, so collectors must cast each state themselves.
     */
    val stateFlow: StateFlow<Any?>

    val events: CompletableDeferred<Unit>

    fun reset()
}
