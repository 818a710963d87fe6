/*
 * Internal data class holding BidMachine settings. It supplies only the stored properties, while
 * adNetwork and the per-format isEnabled(adType, adProvider) lookup come from BidMachineConfig's
 * default members. Equality and copy cover all nine constructor values.
 */
package com.lorrafen.ads.networks.bidmachine.config

import com.lorrafen.ads.networks.bidmachine.dalvavel.config.BidMachineDalvaVelConfig
import com.lorrafen.ads.networks.bidmachine.prebid.config.BidMachinePreBidConfig

internal data class BidMachineConfigImpl(
    override val isEnabled: Boolean,
    override val criteoConfig: CriteoBmConfig,
    override val adColonyConfig: AdColonyBmConfig,
    override val preBidBannerConfig: BidMachinePreBidConfig,
    override val preBidInterstitialConfig: BidMachinePreBidConfig,
    override val preBidRewardedConfig: BidMachinePreBidConfig,
    override val dalvaVelBannerConfig: BidMachineDalvaVelConfig,
    override val dalvaVelInterstitialConfig: BidMachineDalvaVelConfig,
    override val dalvaVelRewardedConfig: BidMachineDalvaVelConfig
) : BidMachineConfig
