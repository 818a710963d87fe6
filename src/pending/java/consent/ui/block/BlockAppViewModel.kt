/*
 * Backs the block screen and, for the AGATE brand, starts a shared timer with a consent refresher
 * while the stored mediation rules still block the app. Its onStart does nothing, so work happens
 * only when the fragment calls refreshConsent.
 */
package consent.ui.block

import app.agate.AGateActions
import app.agate.AGateConfig
import app.wipe.ConsentStore
import app.wipe.Timer
import base.BaseViewModel
import data.ConsentRepository
import resource.ResourceProvider

/**
 * View model of [BlockAppFragment].
 */
internal class BlockAppViewModel(
    resourceProvider: ResourceProvider,
    private val brand: ConsentBrand,
    private val repository: ConsentRepository,
    private val consentStore: ConsentStore,
    private val timer: Timer
) : BaseViewModel<ConsentRepository>(
    repository
) {

    override fun onStart() {
        // No op
    }

    /**
     * Starts the timer with a [ConsentRefresher] while the AGate config blocks the app.
     */
    fun refreshConsent() {
        when (brand) {
            ConsentBrand.AGATE -> {
                // The cast throws ClassCastException if the stored config is not an AGateConfig.
                val config = consentStore.configHolder.configLazy.value as AGateConfig

                val isBlocked = AGateActions.isBlocked(config.mediationRules)
                if (!isBlocked) return

                val refresher = ConsentRefresher(this)
                // Checking isActive keeps repeated stops from restarting a timer that is already
                // running.
                if (!timer.isActive) {
                    timer.start(refresher)
                }
            }
        }
    }
}
