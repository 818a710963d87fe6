/*
 * Runs the manager's start check with an already fetched applies result, flagged true.
 */
package app.consent3

import region.AppliesResult

internal class ConsentUpdateCheck(
    private val manager: ConsentManagerImpl,
    private val appliesResult: Result<AppliesResult>
) {

    suspend fun run() {
        manager.runStartCheck(appliesResult, true)
    }

}
