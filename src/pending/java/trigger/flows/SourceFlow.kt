/*
 * Feeds SourceTrigger with changed text values. The trigger's storedValue is the state the two
 * share: the collector compares each text against it and overwrites it before emitting. A repeated
 * text therefore produces nothing, while a new one is both stored and passed downstream as a
 * ConfigValue.
 */
package trigger.flows

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import sourcevalue.SourceValue
import sourcevalue.TextSourceValue
import trigger.ConfigValue

// forces TextSourceValue into ConfigValue via collector
internal class SourceFlow(private val upstream: Flow<SourceValue>, private val trigger: SourceTrigger) : Flow<ConfigValue<String>> {
    override suspend fun collect(collector: FlowCollector<ConfigValue<String>>) {
        upstream.collect(SourceValueCollector(collector, trigger))
    }

    private class SourceValueCollector(private val downstream: FlowCollector<ConfigValue<String>>, private val trigger: SourceTrigger) : FlowCollector<SourceValue> {
        override suspend fun emit(value: SourceValue) {

            // The comparison ignores case. With "Email" stored, "EMAIL" is dropped and the store
            // keeps "Email". A null stored value never matches a non-null text, so the first such
            // text is emitted.
            val storage = trigger.storedValue
            // Source values that are not text map to null and are never emitted or stored.
            val configValue = when(value) {
                is TextSourceValue -> {

                    // drop if value has not changed, otherwise store new value and emit
                    if (value.text.equals(storage.get(), true)) null
                    else {
                        ConfigValue(value.text, null, null).also {
                            // The store is updated before the downstream emit, so it already holds
                            // the new text even if that emission later suspends or fails.
                            storage.set(value.text)
                            logFine { "[ConfigTrigger] ${trigger.key} value change: $it" }
                        }
                    }
                }
                else -> null
            }

            configValue?.let { downstream.emit(it) }
        }
    }
}
