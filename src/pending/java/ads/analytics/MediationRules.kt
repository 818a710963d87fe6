/*
 * Writes the mediation rule type's value as the "type" event param; type must be assigned before
 * addParams runs.
 */
package ads.analytics

import com.lorrafen.analytics.event.Event
import params.ParamsProvider
import rules.MediationRuleType

internal class MediationRules : ParamsProvider {
    lateinit var type: MediationRuleType

    override fun addParams(builder: Event.Builder) {
        builder.put(type.value, "type")
    }
}
