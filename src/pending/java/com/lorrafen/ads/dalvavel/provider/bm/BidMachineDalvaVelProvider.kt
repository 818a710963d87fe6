package com.lorrafen.ads.dalvavel.provider.bm

import com.lorrafen.ads.networks.bidmachine.BidMachineDalvaVel
import com.lorrafen.ads.dalvavel.provider.DalvaVelProvider

/**
 * Every property except sdkName reads through to dalvaVel on each access, so values follow its
 * current state.
 */
class BidMachineDalvaVelProvider(
    val dalvaVel: BidMachineDalvaVel
) : DalvaVelProvider {

    override val sdkName: String = "bidmachine_dalvavel"
    override val isInitialized: Boolean
        get() = dalvaVel.isInitialized
    val sellerId: String
        get() = dalvaVel.sellerId

    override fun isEnabled(adType: String): Boolean = dalvaVel.isDalvaVelEnabled(adType)
}
