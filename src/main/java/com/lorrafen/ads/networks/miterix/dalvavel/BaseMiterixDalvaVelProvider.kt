/*
 * Shared base for Miterix DalvaVel providers: initialization comes from the wrapper, enabling
 * comes from the subclass config, and a price picks a spot.
 */
package com.lorrafen.ads.networks.miterix.dalvavel

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.networks.miterix.MiterixWrapper
import com.lorrafen.ads.networks.miterix.dalvavel.config.MiterixDalvaVelConfig
import com.lorrafen.ads.dalvavel.provider.DalvaVelProvider

/**
 * Base class for Miterix DalvaVel providers.
 */
internal abstract class BaseMiterixDalvaVelProvider(
    protected val miterixWrapper: MiterixWrapper
) : DalvaVelProvider {

    override val adNetwork: AdNetwork = AdNetwork.MITERIX_DALVAVEL
    override val isInitialized: Boolean
        get() = miterixWrapper.isInitialized

    override val isEnabled: Boolean
        get() = config.isEnabled

    abstract override val config: MiterixDalvaVelConfig


    /**
     * Picks the spots entry with the smallest key at or above price and returns it as a pair, or
     * null if there is none; keys 1.0 and 2.5 with price 2.0 give the 2.5 entry.
     */
    fun resolveSpotId(price: Double) =
        config.spots.ceilingEntry(price)
            ?.let { entry ->
                entry.key to entry.value
            }
}
