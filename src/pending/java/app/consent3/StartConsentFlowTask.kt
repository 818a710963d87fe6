/*
 * Dispatches the Show action to the manager's agate when executed.
 */
package app.consent3

import app.wipe.AgateAction

internal class StartConsentFlowTask(
    private val manager: ConsentManager3,
) {

    suspend fun execute() {
        manager.agate.dispatch(AgateAction.Show)
    }
}
