/*
 * Maps each upstream session to a ConfigValue holding only its id, and logs every mapping under
 * the owning trigger's key before emitting it downstream. It neither filters nor deduplicates:
 * NewSessionTrigger passes in an upstream that NewSessionFlow has already filtered.
 */
package trigger.flows

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import valrivik.Session
import trigger.ConfigValue

internal class NewSessionIdFlow(private val upstream: Flow<Session>, private val trigger: NewSessionTrigger) : Flow<ConfigValue<Int>> {
    override suspend fun collect(collector: FlowCollector<ConfigValue<Int>>) {
        upstream.collect(NewSessionIdCollector(collector, trigger))
    }

    private class NewSessionIdCollector(private val downstream: FlowCollector<ConfigValue<Int>>, private val trigger: NewSessionTrigger) : FlowCollector<Session> {
        override suspend fun emit(value: Session) {
            val configValue = ConfigValue(value.id, null, null)
            logFine { "[ConfigTrigger] ${trigger.key} value change: $configValue" }
            downstream.emit(configValue)
        }
    }
}
