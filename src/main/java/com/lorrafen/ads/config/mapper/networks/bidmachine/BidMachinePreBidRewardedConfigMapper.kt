/*
 * Binds the shared BidMachine pre-bid mapping to the rewarded ad type.
 */
package com.lorrafen.ads.config.mapper.networks.bidmachine

import com.lorrafen.ads.AdType

class BidMachinePreBidRewardedConfigMapper : BaseBidMachinePreBidConfigMapper(AdType.REWARDED)
