/*
 * An integer trigger built on BaseTrigger with the given source, store and key. Its checkValue
 * returns null for every value, so it never yields a result.
 */
package trigger.flows

import configsource.ConfigSource
import sharedprefs.PreferenceStore
import trigger.BaseTrigger
import trigger.ConfigValue
import trigger.TriggerKey
import trigger.TriggerResult
import triggerconfig.TriggerContext

internal class LegacyTrigger(source: ConfigSource, store: PreferenceStore, key: TriggerKey): BaseTrigger<Int>(source, store, key) {
    override fun checkValue(value: ConfigValue<Int>, context: TriggerContext): TriggerResult<Int>? = null
}
