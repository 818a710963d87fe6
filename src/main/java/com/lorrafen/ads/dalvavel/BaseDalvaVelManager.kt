/*
 * Shared base for managers that draw their adapters from a factory.
 */
package com.lorrafen.ads.dalvavel

abstract class BaseDalvaVelManager<AdapterT : DalvaVelAdapter<*, *>>(
    protected val adapterFactory: DalvaVelAdapterFactory<AdapterT>
) : DalvaVelManager {

    /**
     * A null floor falls back to minPrice, while 0.0 is kept.
     */
    protected fun getPrice(priceFloor: Double?, minPrice: Double): Double {
        return priceFloor ?: minPrice
    }

    override val isReady: Boolean
        get() = config.isEnabled
}
