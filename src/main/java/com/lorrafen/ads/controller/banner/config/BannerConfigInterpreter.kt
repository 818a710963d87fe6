/*
 * Writes a readable tree of the banner configuration to the banner log when a config is
 * interpreted. The top level shows whether banners are enabled, and below it come the pre-bid,
 * mediator and DalvaVel sections with each network's state indented underneath.
 */
package com.lorrafen.ads.controller.banner.config

import com.lorrafen.ads.config.AdsConfig
import com.lorrafen.ads.config.ConfigInterpreter
import com.lorrafen.ads.controller.banner.log.BannerLog

class BannerConfigInterpreter : ConfigInterpreter() {

    override fun interpret(config: AdsConfig) {
        // Pre-bid networks print only their enabled flag, while DalvaVel networks print their
        // whole banner config through toSimpleString. Each network row is read from that network's
        // own config, not from bannerConfig. The leading space and newline start the tree on its
        // own line in the log.
        BannerLog.i(" \n    Banner(${config.bannerConfig.isEnabled.toEnabledString()})\n" +
                "         PreBid(${config.bannerConfig.preBidConfig.isEnabled.toEnabledString()})\n" +
                "            -Amazon(${config.amazonConfig.preBidBannerConfig.isEnabled.toEnabledString()})\n" +
                "            -BidMachine(${config.bidMachineConfig.preBidBannerConfig.isEnabled.toEnabledString()})\n" +
                "            -PubNative(${config.pubNativeConfig.preBidBannerConfig.isEnabled.toEnabledString()})\n" +
                "            -Smaato(${config.smaatoConfig.preBidBannerConfig.isEnabled.toEnabledString()})\n" +
                "            -Facebook(${config.facebookConfig.preBidBannerConfig.isEnabled.toEnabledString()})\n" +
                "        Mediator(${config.bannerConfig.mediatorConfig.isEnabled.toEnabledString()})\n" +
                "        DalvaVel(${config.bannerConfig.dalvaVelConfig.isEnabled.toEnabledString()})\n" +
                "            -AdMob(${config.adMobConfig.dalvaVelBannerConfig.toSimpleString()})\n" +
                "            -BidMachine(${config.bidMachineConfig.dalvaVelBannerConfig.toSimpleString()})\n" +
                "            -Smaato(${config.smaatoConfig.dalvaVelBannerConfig.toSimpleString()})\n" +
                "            -Miterix(${config.miterixConfig.dalvaVelBannerConfig.toSimpleString()})\n" +
                "        ")
    }
}
