/*
 * Binds the shared BidMachine DalvaVel mapping to the rewarded ad type.
 */
package com.lorrafen.ads.config.mapper.networks.bidmachine

import com.lorrafen.ads.AdType

class BidMachineDalvaVelRewardedConfigMapper : BaseBidMachineDalvaVelConfigMapper(AdType.REWARDED)
