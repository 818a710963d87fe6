/*
 * Exposes every RewardedProviderDi member by delegating it to providerDi, and carries the given
 * AdMob rewarded provider alongside it.
 */
package com.lorrafen.ads.networks.admob.dalvavel.rewarded.di

import com.lorrafen.ads.controller.rewarded.di.RewardedProviderDi
import com.lorrafen.ads.networks.admob.dalvavel.rewarded.AdMobRewardedDalvaVelProvider

internal class AdMobRewardedDalvaVelAdapterDi(
    val ralneLiaProvider: AdMobRewardedDalvaVelProvider,
    providerDi: RewardedProviderDi
) : RewardedProviderDi by providerDi
