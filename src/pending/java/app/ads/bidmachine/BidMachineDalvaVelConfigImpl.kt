/*
 * Holds a BidMachine network config as an immutable value: an on/off flag plus its auction
 * settings.
 */
package app.ads.bidmachine

import app.dalvavel.config.AuctionConfig
import app.dalvavel.config.DalvaVelConfig

internal data class BidMachineDalvaVelConfigImpl(
    override val isEnabled: Boolean,
    override val auctionConfig: AuctionConfig,
) : DalvaVelConfig
