/*
 * Binds the shared BidMachine pre-bid mapping to the interstitial ad type.
 */
package com.lorrafen.ads.config.mapper.networks.bidmachine

import com.lorrafen.ads.AdType

class BidMachinePreBidInterstitialConfigMapper : BaseBidMachinePreBidConfigMapper(AdType.INTERSTITIAL)
