/*
 * Contract shared by mediator configs; implementations that do not override the multi-placement
 * config get the default one.
 */
package mediator.config

import ads.config.MultiPlacementConfig
import com.lorrafen.ads.AdNetworkMediator

interface MediatorConfig {
    val multiPlacementConfig: MultiPlacementConfig
        get() = MultiPlacementConfig.DEFAULT

    val isEnabled: Boolean

    val isMediatorReuse: Boolean

    val mediatorAdNetwork: AdNetworkMediator

    val isTimeoutEnabled: Boolean

    val timeoutMillis: Long

    val customFloorsConfig: BidConfig
}
