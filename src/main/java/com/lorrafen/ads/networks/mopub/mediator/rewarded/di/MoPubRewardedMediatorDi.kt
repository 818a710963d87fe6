/*
 * Bundles the MoPub rewarded wrapper and the waterfall attempt logger with a rewarded provider
 * dependency set, delegating every RewardedProviderDi member to providerDi.
 */
package com.lorrafen.ads.networks.mopub.mediator.rewarded.di

import com.lorrafen.ads.analytics.waterfall.MoPubWaterfallAttemptLogger
import com.lorrafen.ads.controller.rewarded.di.RewardedProviderDi
import com.lorrafen.ads.networks.mopub.MoPubRewardedWrapper

internal class MoPubRewardedMediatorDi(
    moPubRewardedWrapper: MoPubRewardedWrapper,
    val providerLogger: MoPubWaterfallAttemptLogger,
    providerDi: RewardedProviderDi
) :
    RewardedProviderDi by providerDi {

    val moPubRewardedWrapper = moPubRewardedWrapper

}
