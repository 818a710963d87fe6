/*
 * Delegates every BidMachineWrapper member to the given wrapper and answers the DalvaVel ad-type
 * check from that wrapper's config.
 */
package com.lorrafen.ads.networks.bidmachine

internal class BidMachineDalvaVelImpl(private val bidMachineWrapper: BidMachineWrapper) :
    BidMachineDalvaVel, BidMachineWrapper by bidMachineWrapper {

    /**
     * Read once at construction, so a config later replaced on the wrapper is not seen here.
     */
    private val dalvaVelConfig = config.dalvaVelConfig

    override fun isDalvaVelEnabled(adType: String): Boolean {
        return when (adType) {
            "banner" -> dalvaVelConfig.isBannerEnabled
            "interstitial" -> dalvaVelConfig.isInterstitialEnabled
            "rewarded" -> dalvaVelConfig.isRewardedEnabled
            else -> false
        }
    }
}
