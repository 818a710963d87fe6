/*
 * Combines the four per-format mediator contracts and a mutable mediator configuration into one
 * interface.
 */
package com.lorrafen.ads.mediator

import com.lorrafen.ads.mediator.config.MediatorConfig

internal interface MediatorManagerExt :
    MediatorBannerManager,
    MediatorInterstitialManager,
    MediatorRewardedManager,
    MediatorNativeAdManager {
    var config: MediatorConfig
}
