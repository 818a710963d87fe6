package com.lorrafen.ads

import androidx.annotation.Px
import com.lorrafen.ads.analytics.stability.StabilityTracker
import com.lorrafen.ads.controller.banner.BannerController
import com.lorrafen.ads.controller.gamedata.GameDataController
import com.lorrafen.ads.interstitial.InterstitialApi
import com.lorrafen.ads.mediator.MediatorApi
import com.lorrafen.ads.rewarded.RewardedApi
import com.lorrafen.ads.settings.AdsSettingsApi
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.StateFlow

/**
 * One facade that combines the banner, interstitial, rewarded, mediator, stability, settings and
 * game-data APIs.
 */
interface AdsComponent : BannerController, InterstitialApi, RewardedApi, MediatorApi, StabilityTracker,
    AdsSettingsApi, GameDataController {

    /**
     * Typed as Any?, so collectors must cast each state themselves.
     */
    val stateFlow: StateFlow<Any?>

    val events: CompletableDeferred<Unit>

    /**
     * The banner height that fits into [availableHeight].
     */
    @Px
    fun getBannerHeight(@Px availableHeight: Int): Int
}
