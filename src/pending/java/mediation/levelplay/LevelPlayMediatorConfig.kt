/*
 * Holds a mediator's enabled flag, ad unit id and placement config, and exposes the flag through
 * the isEnabled function.
 */
package mediation.levelplay

import ads.config.MultiPlacementConfig
import mediation.config.MediatorConfig

internal data class LevelPlayMediatorConfig(
    private val isEnabled: Boolean,
    override val adUnitId: String,
    override val multiPlacementConfig: MultiPlacementConfig
) : MediatorConfig {

    override fun isEnabled(): Boolean = isEnabled

}
