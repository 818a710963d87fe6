/*
 * Binds the shared BidMachine DalvaVel mapping to the interstitial ad type.
 */
package com.lorrafen.ads.config.mapper.networks.bidmachine

import com.lorrafen.ads.AdType

class BidMachineDalvaVelInterstitialConfigMapper : BaseBidMachineDalvaVelConfigMapper(AdType.INTERSTITIAL)
