/*
 * Wraps a rewarded provider DI, forwarding every RewardedProviderDi member to providerDi by
 * delegation while also exposing the DalvaVel rewarded provider.
 */
package com.lorrafen.ads.networks.bidmachine.dalvavel.rewarded.di

import com.lorrafen.ads.controller.rewarded.di.RewardedProviderDi
import com.lorrafen.ads.networks.bidmachine.dalvavel.rewarded.BidMachineRewardedDalvaVelProvider

internal class BidMachineRewardedDalvaVelAdapterDi(
    val dalvaVelProvider: BidMachineRewardedDalvaVelProvider,
    private val providerDi: RewardedProviderDi
) : RewardedProviderDi by providerDi
