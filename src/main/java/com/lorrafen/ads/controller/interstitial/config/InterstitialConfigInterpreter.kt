/*
 * Logs a readable summary of the interstitial ad configuration taken from an AdsConfig. It builds
 * one multi-line message covering the interstitial controller, its pre-bid, mediator and DalvaVel
 * branches, and the per-network settings under them. It then writes that message through
 * InterstitialLog.i.
 */
package com.lorrafen.ads.controller.interstitial.config

import com.lorrafen.ads.config.AdsConfig
import com.lorrafen.ads.config.ConfigInterpreter
import com.lorrafen.ads.controller.interstitial.log.InterstitialLog

class InterstitialConfigInterpreter : ConfigInterpreter() {

    override fun interpret(config: AdsConfig) {
        // The raw string is not trimmed, so its indentation is logged as written and shows which
        // network row belongs to which branch. Pre-bid rows print only each network's enabled
        // flag, while DalvaVel rows print the network's whole config through toSimpleString.
        val message = """ 
    Interstitial(${config.interstitialConfig.isEnabled.toEnabledString()})
        PreBid(${config.interstitialConfig.preBidConfig.isEnabled.toEnabledString()})
            -Amazon(${config.amazonConfig.preBidInterstitialConfig.isEnabled.toEnabledString()})
            -BidMachine(${config.bidMachineConfig.preBidInterstitialConfig.isEnabled.toEnabledString()})
            -Facebook(${config.facebookConfig.preBidInterstitialConfig.isEnabled.toEnabledString()})
        Mediator(${config.interstitialConfig.mediatorConfig.isEnabled.toEnabledString()})
        DalvaVel(${config.interstitialConfig.dalvaVelConfig.isEnabled.toEnabledString()})
            -AdMob(${config.adMobConfig.dalvaVelInterstitialConfig.toSimpleString()})
            -BidMachine(${config.bidMachineConfig.dalvaVelInterstitialConfig.toSimpleString()})
            -Miterix(${config.miterixConfig.dalvaVelInterstitialConfig.toSimpleString()})
            -Unity(${config.unityConfig.dalvaVelInterstitialConfig.toSimpleString()})
        """

        InterstitialLog.i(message)
    }
}
