/*
 * Adapts Amazon slot settings to the shared config contract: the placement id is the settings'
 * slot UUID, enablement comes from those settings, and initialization state is read from the
 * shared revenue config. Subclasses supply the concrete settings, and every derived property reads
 * them again on each access.
 */
package amazon.dalvavel

import amazon.AdRevenueConfig
import app.network.amazon.AmazonDalvaVelConfigImpl
import com.lorrafen.ads.AdNetwork
import dalvavel.AdDalvaVelConfig

/**
 * Base class for Amazon post bid configuration.
 */
abstract class AmazonDalvaVelBase(
    val adConfig: AdRevenueConfig,
) : AdDalvaVelConfig<String>() {

    abstract override val settings: AmazonDalvaVelConfigImpl

    override val placementId: String
        get() = settings.slotUuid

    override val adNetwork: AdNetwork
        get() = AdNetwork.AmazonDalvaVel

    val mediatorConfig: AdRevenueConfig
        get() = adConfig

    override val isEnabled: Boolean
        get() = settings.isEnabled

    override val isInitialized: Boolean
        get() = adConfig.isInitialized
}
