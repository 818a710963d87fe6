/*
 * Base for Unity dalvavel providers: readiness comes from the shared UnityWrapper, while enabling
 * and price placements come from the subclass's config.
 */
package com.lorrafen.ads.networks.unity.dalvavel

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.networks.unity.UnityWrapper
import com.lorrafen.ads.networks.unity.dalvavel.config.UnityDalvaVelConfig
import com.lorrafen.ads.dalvavel.provider.DalvaVelProvider

abstract class BaseUnityDalvaVelProvider(
    protected val unityWrapper: UnityWrapper
) : DalvaVelProvider {

    override val adNetwork: AdNetwork = AdNetwork.UNITY_DALVAVEL

    abstract override val config: UnityDalvaVelConfig

    override val isInitialized: Boolean
        get() = unityWrapper.isInitialized

    override val isEnabled: Boolean
        get() = config.isEnabled

    /**
     * Returns the first placements entry, in iteration order, whose key is at least price, or
     * null; for example, {1.0:a, 2.5:b} with price 2.0 gives (2.5, b), and price 3.0 gives null.
     */
    fun resolvePlacements(price: Double): Pair<Double, String>? {
        var block: Pair<Double, String>? = null
        for (entry in config.placements) {
            if (price <= entry.key) {
                block = entry.toPair()
                break
            }
        }

        return block
    }
}
