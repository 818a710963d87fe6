/*
 * Writes a one-time summary of the rewarded ad setup to RewardedLog, showing which stages and
 * which per-network providers are switched on.
 */
package com.lorrafen.ads.controller.rewarded.config

import com.lorrafen.ads.config.AdsConfig
import com.lorrafen.ads.config.ConfigInterpreter
import com.lorrafen.ads.controller.rewarded.log.RewardedLog

/**
 * Only overrides interpret and keeps no state of its own.
 */
class RewardedConfigInterpreter : ConfigInterpreter() {

    override fun interpret(config: AdsConfig) {
        // The leading " \n" puts the tree on its own line, and the indentation nests each network
        // under its stage. Stage flags come from rewardedConfig, while network flags come from
        // each network's own config, so every line is reported on its own and does not depend on
        // its parent.
        RewardedLog.i(
            " \n" +
                    "    Rewarded(${config.rewardedConfig.isEnabled.toEnabledString()})\n" +
                    "        PreBid(${config.rewardedConfig.preBidConfig.isEnabled.toEnabledString()})\n" +
                    "            -Amazon(${config.amazonConfig.preBidRewardedConfig.isEnabled.toEnabledString()})\n" +
                    "            -BidMachine(${config.bidMachineConfig.preBidRewardedConfig.isEnabled.toEnabledString()})\n" +
                    "            -Facebook(${config.facebookConfig.preBidRewardedConfig.isEnabled.toEnabledString()})\n" +
                    "        Mediator(${config.rewardedConfig.mediatorConfig.isEnabled.toEnabledString()})\n" +
                    "        DalvaVel(${config.rewardedConfig.dalvaVelConfig.isEnabled.toEnabledString()})\n" +
                    "            -AdMob(${config.adMobConfig.dalvaVelRewardedConfig.toSimpleString()})\n" +
                    "            -BidMachine(${config.bidMachineConfig.dalvaVelRewardedConfig.toSimpleString()})\n" +
                    "            -Unity(${config.unityConfig.dalvaVelRewardedConfig.toSimpleString()})\n" +
                    "        "
        )
    }
}
