/*
 * Binds the shared BidMachine pre-bid mapping to the banner ad type.
 */
package com.lorrafen.ads.config.mapper.networks.bidmachine

import com.lorrafen.ads.AdType

class BidMachinePreBidBannerConfigMapper : BaseBidMachinePreBidConfigMapper(AdType.BANNER)
