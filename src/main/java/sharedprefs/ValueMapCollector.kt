/*
 * Ignores each incoming item and emits the preference's current value, read at that moment.
 */
package sharedprefs

import kotlinx.coroutines.flow.FlowCollector

class ValueMapCollector(
    private val collector: FlowCollector<Any?>,
    private val preference: BasePreference<*>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        collector.emit(preference.read())
    }
}
