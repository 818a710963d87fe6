/*
 * Wraps an upstream session flow so that each collect call collects the upstream through a
 * filtering collector. That collector hands a matching session to the downstream collector
 * unchanged and keeps no state between emissions.
 */
package trigger.flows

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import valrivik.Session
import valrivik.SessionState

// Passes on only the sessions that are in the STARTED state.
internal class NewSessionFlow(private val upstream: Flow<Session>) : Flow<Session> {
    override suspend fun collect(collector: FlowCollector<Session>) {
        upstream.collect(NewSessionFilterCollector(collector))
    }

    private class NewSessionFilterCollector(private val downstream: FlowCollector<Session>) : FlowCollector<Session> {
        override suspend fun emit(value: Session) {
            // Any state other than STARTED falls into the empty branch, so the session is dropped
            // and the downstream collector is never called for it.
            when (value.state) {
                SessionState.STARTED -> downstream.emit(value)
                else -> {}
            }
        }
    }
}
