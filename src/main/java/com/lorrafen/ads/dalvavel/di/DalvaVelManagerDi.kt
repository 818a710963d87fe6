package com.lorrafen.ads.dalvavel.di

import com.lorrafen.ads.dalvavel.BannerDalvaVelAdapter
import com.lorrafen.ads.dalvavel.InterDalvaVelAdapter
import com.lorrafen.ads.dalvavel.RewardedDalvaVelAdapter
import com.lorrafen.ads.dalvavel.config.DalvaVelConfig

/**
 * Plain holder with no checks; the component puts one AdMob and one BidMachine adapter in each
 * set, in that order.
 */
internal class DalvaVelManagerDi(
    /** Banner adapters of all post bid networks */
    val bannerAdapters: Set<BannerDalvaVelAdapter>,
    /** Interstitial adapters of all post bid networks */
    val interstitialAdapters: Set<InterDalvaVelAdapter>,
    /** Rewarded adapters of all post bid networks */
    val rewardedAdapters: Set<RewardedDalvaVelAdapter>,
    /** Initial client config */
    val initialConfig: DalvaVelConfig
)
