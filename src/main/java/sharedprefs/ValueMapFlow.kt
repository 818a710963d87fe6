/*
 * Cold flow: each collect wraps the upstream in a ValueMapCollector, turning every upstream event
 * into a fresh read of the preference.
 */
package sharedprefs

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ValueMapFlow(
    private val flow: Flow<Any?>,
    private val preference: BasePreference<*>
) : Flow<Any?> {

    override suspend fun collect(collector: FlowCollector<Any?>) {
        flow.collect(
            ValueMapCollector(
                collector = collector,
                preference = preference
            )
        )
    }
}
