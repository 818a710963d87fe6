/*
 * Cold flow: each collect subscribes to the upstream key stream through a new KeyFilterCollector.
 * Collectors therefore see only this preference's key or null.
 */
package sharedprefs

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class KeyFilterFlow(
    private val flow: Flow<String?>,
    private val preference: BasePreference<*>
) : Flow<String?> {

    override suspend fun collect(collector: FlowCollector<String?>) {
        flow.collect(
            KeyFilterCollector(
                collector = collector,
                preference = preference
            )
        )
    }
}
