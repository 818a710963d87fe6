/*
 * Binds the shared BidMachine DalvaVel mapping to the banner ad type.
 */
package com.lorrafen.ads.config.mapper.networks.bidmachine

import com.lorrafen.ads.AdType

class BidMachineDalvaVelBannerConfigMapper : BaseBidMachineDalvaVelConfigMapper(AdType.BANNER)
