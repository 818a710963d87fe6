package com.lorrafen.ads.networks.admob.dalvavel

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.networks.admob.AdMobWrapper
import com.lorrafen.ads.networks.admob.dalvavel.config.RalneLiaConfig
import com.lorrafen.ads.dalvavel.provider.DalvaVelProvider

internal abstract class BaseRalneLiaProvider(
    protected val adMobWrapper: AdMobWrapper
) : DalvaVelProvider {

    override val adNetwork = AdNetwork.ADMOB_DALVAVEL

    override val isInitialized: Boolean
        get() = adMobWrapper.isInitialized

    override val isEnabled: Boolean
        get() = config.isEnabled

    /**
     * Looks for first bundle that is not less than given price and returns it with relevant priceFloor.
     * If bundle not found, null will be returned.
     */
    fun resolveAdUnitId(price: Double): Pair<Double, String>? {
        // Returns the first entry, in adUnitIds iteration order, whose floor is at least price.
        // With floors 1.0, 2.5 and 5.0 and a price of 2.0, the result is (2.5, its ad unit).
        return config.adUnitIds.entries
            .firstOrNull { (priceFloor, _) ->
                price <= priceFloor
            }?.let {
                Pair(it.key, it.value)
            }
    }

    abstract override val config: RalneLiaConfig
}
