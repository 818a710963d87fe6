package bidmachine

import bidmachineconfig.BidMachineConfigHolder
import dalvavel.DalvaVelProvider
import app.ads.bidmachine.BidMachineDalvaVelConfigImpl

class BidMachineProvider(
    val holder: BidMachineConfigHolder,
) : DalvaVelProvider(holder) {

    /**
     * Delegates to holder.config().dalvaVel() on each call; nothing is cached here.
     */
    override fun getConfig(): BidMachineDalvaVelConfigImpl {
        return holder.config().dalvaVel()
    }
}
