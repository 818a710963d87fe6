package app.quavonix

import app.dalvavel.config.AuctionConfig
import app.dalvavel.config.DalvaVelConfig
import java.util.TreeMap

/**
 * Miterix Post Bid config.
 */
data class MiterixDalvaVelConfigImpl(
    override val isEnabled: Boolean,
    val placementIds: TreeMap<*, *>,
    override val auctionConfig: AuctionConfig,
    val isDynamicEnabled: Boolean,
    val dynamicSpotId: String
) : DalvaVelConfig
