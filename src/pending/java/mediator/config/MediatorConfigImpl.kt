/*
 * General mediator settings built from plain constructor values. The reuse and timeout flags are
 * held privately and exposed only through the interface's is-prefixed properties, and unlike the
 * banner variant this class supplies its own multi-placement config.
 */
package mediator.config

import ads.config.MultiPlacementConfig
import com.lorrafen.ads.AdNetworkMediator

data class MediatorConfigImpl(
    override val isEnabled: Boolean,
    override val mediatorAdNetwork: AdNetworkMediator,
    private val mediatorReuse: Boolean,
    override val timeoutMillis: Long,
    private val timeoutEnabled: Boolean,
    override val customFloorsConfig: CustomFloorConfigImpl,
    override val multiPlacementConfig: MultiPlacementConfig
) : MediatorConfig {

    override val isMediatorReuse: Boolean
        get() = mediatorReuse

    override val isTimeoutEnabled: Boolean
        get() = timeoutEnabled
}
