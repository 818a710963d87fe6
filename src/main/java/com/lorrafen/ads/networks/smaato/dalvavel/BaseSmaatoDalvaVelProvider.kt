/*
 * Base for Smaato DalvaVel providers: the network identity, readiness taken from the shared
 * SmaatoWrapper, the enabled flag from the subclass's config, and a price-to-ad-space lookup over
 * that config.
 */
package com.lorrafen.ads.networks.smaato.dalvavel

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.networks.smaato.SmaatoWrapper
import com.lorrafen.ads.networks.smaato.dalvavel.config.SmaatoDalvaVelConfig
import com.lorrafen.ads.dalvavel.provider.DalvaVelProvider

internal abstract class BaseSmaatoDalvaVelProvider(
    protected val smaatoWrapper: SmaatoWrapper
) : DalvaVelProvider {

    override val adNetwork: AdNetwork
        get() = AdNetwork.SMAATO_DALVAVEL

    override val isInitialized: Boolean
        get() = smaatoWrapper.isInitialized

    override val isEnabled: Boolean
        get() = config.isEnabled

    abstract override val config: SmaatoDalvaVelConfig

    /**
     * Find matching adUnit to the given [price].
     */
    fun resolveAdSpaceId(price: Double): Pair<Double, String>? {
        // Takes the smallest key at or above price; with keys 1.0, 2.5 and 5.0, a price of 2.0
        // gives (2.5, id) and 6.0 gives null.
        return config.adSpaceIds.ceilingEntry(price)?.run { key to value }
    }
}
