/*
 * Combines the banner, interstitial, rewarded, native, open ad, analytics, stability and game data
 * contracts into one interface, and adds an initialization Completable.
 */
package com.lorrafen.ads

import com.lorrafen.ads.analytics.AnalyticsController
import com.lorrafen.ads.analytics.stability.StabilityTracker
import com.lorrafen.ads.controller.banner.BannerController
import com.lorrafen.ads.controller.gamedata.GameDataController
import com.lorrafen.ads.controller.interstitial.InterstitialController
import com.lorrafen.ads.controller.nativead.NativeAdController
import com.lorrafen.ads.controller.openad.OpenAdController
import com.lorrafen.ads.controller.rewarded.RewardedController
import io.reactivex.Completable

interface AdsManagerApi : BannerController,
    InterstitialController,
    RewardedController,
    NativeAdController,
    OpenAdController,
    AnalyticsController,
    StabilityTracker,
    GameDataController {

    /**
     * Lets callers chain work onto the module's initialization instead of polling a state.
     */
    val initCompletable: Completable
}
