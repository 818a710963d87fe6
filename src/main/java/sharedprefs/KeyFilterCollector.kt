/*
 * Passes on only null values and values equal to the preference's key, dropping events for other
 * keys.
 */
package sharedprefs

import kotlinx.coroutines.flow.FlowCollector

class KeyFilterCollector<T>(
    private val collector: FlowCollector<T>,
    private val preference: BasePreference<*>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        if (value == null || value == preference.key) {
            collector.emit(value)
        }
    }
}
