/*
 * Dispatches SetEnabled(false) to the manager's agate, disabling it, when executed.
 */
package app.consent3

import app.wipe.AgateAction

internal class ConsentRequestTask(
    private val manager: ConsentManager3,
) {

    suspend fun execute() {
        manager.agate.dispatch(AgateAction.SetEnabled(false))
    }
}
