/*
 * Banner mediator settings: mediator reuse is always reported as false, and the adaptive flag is
 * extra to the shared interface.
 */
package mediator.config

import com.lorrafen.ads.AdNetworkMediator

data class BannerMediatorConfigImpl(
    override val isEnabled: Boolean,
    override val mediatorAdNetwork: AdNetworkMediator,
    override val timeoutMillis: Long,
    private val timeoutEnabled: Boolean,
    val isAdaptive: Boolean,
    override val customFloorsConfig: CustomFloorConfigImpl
) : MediatorConfig {

    override val isTimeoutEnabled: Boolean
        get() = timeoutEnabled

    override val isMediatorReuse: Boolean
        get() = false
}
