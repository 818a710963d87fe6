/*
 * Maps each upstream SessionInfo to a ConfigValue holding only its id, and logs each one under the
 * owning SessionTrigger's key before emitting it downstream. It neither filters nor deduplicates,
 * because SessionTrigger supplies an upstream that SessionFlow has already filtered.
 */
package trigger.flows

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import sessions.SessionInfo
import trigger.ConfigValue

internal class SessionIdFlow(private val upstream: Flow<SessionInfo>, private val trigger: SessionTrigger) : Flow<ConfigValue<Int>> {
    override suspend fun collect(collector: FlowCollector<ConfigValue<Int>>) {
        upstream.collect(SessionIdCollector(collector, trigger))
    }

    private class SessionIdCollector(private val downstream: FlowCollector<ConfigValue<Int>>, private val trigger: SessionTrigger) : FlowCollector<SessionInfo> {
        override suspend fun emit(value: SessionInfo) {
            val configValue = ConfigValue(value.id, null, null)
            logFine { "[ConfigTrigger] ${trigger.key} value change: $configValue" }
            downstream.emit(configValue)
        }
    }
}
