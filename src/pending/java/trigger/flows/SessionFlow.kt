/*
 * Filters an upstream SessionInfo flow by wrapping the downstream collector on each collect call.
 * The wrapper forwards matching sessions unchanged and stores nothing between emissions.
 */
package trigger.flows

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import sessions.SessionInfo

internal class SessionFlow(private val upstream: Flow<SessionInfo>) : Flow<SessionInfo> {
    
    override suspend fun collect(collector: FlowCollector<SessionInfo>) {
        upstream.collect(SessionFilterCollector(collector))
    }

    // Passes on only the sessions whose state code is 101.
    private class SessionFilterCollector(private val downstream: FlowCollector<SessionInfo>) : FlowCollector<SessionInfo> {

        override suspend fun emit(value: SessionInfo) {
            // Any other state code hits the empty branch, so the session is dropped without
            // calling downstream.
            when (value.state) {
                101 -> downstream.emit(value)
                else -> {}
            }
        }
    }
}
