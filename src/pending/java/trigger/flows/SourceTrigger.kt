/*
 * Exposes the source tracker as a string trigger. SourceFlow deduplicates each incoming text
 * against storedValue, checkValue fires when the text is one of the context's sources, and writeTo
 * exports the last stored text. reset and setLifetime do nothing, and commit returns false.
 */
package trigger.flows

import android.content.SharedPreferences
import com.google.gson.JsonObject
import sources.SourceDependencies
import sharedprefs.PreferenceStoreImpl
import trigger.ConfigValue
import trigger.StringTriggerResult
import trigger.Trigger
import trigger.TriggerKey
import trigger.TriggerResult
import triggerconfig.TriggerContext

internal class SourceTrigger(dependencies: SourceDependencies, lifetimeStorage: PreferenceStoreImpl) : Trigger<String> {
    override val key = TriggerKey.Source
    /**
     * This entry is keyed by the trigger key's storageKey. SourceFlow reads and overwrites it, and
     * writeTo exports it.
     */
    val storedValue = lifetimeStorage.nullableString(key.storageKey)
    override val flow = SourceFlow(dependencies.module.sourceTracker.sourceFlow, this)
    override fun reset() {}

    override fun checkValue(value: ConfigValue<String>, context: TriggerContext): TriggerResult<String>? {

        // fires only if the new value matches one of the context's sources, ignoring case
        val newValue = value.value
        logFine { "[ConfigTrigger] check fired $key. value $newValue" }
        // For example, with sources ["Email", "Push"], the value "email" yields a
        // StringTriggerResult of Source and "email". A null sources list, or no match, returns
        // null.
        return key.takeIf { context.sources?.find { source -> source.equals(newValue, true) } != null }
            ?.let { StringTriggerResult(it, newValue) }
    }

    override fun setLifetime(enabled: Boolean) {}
    override fun commit(lifetimeEditor: SharedPreferences.Editor) = false

    override fun writeTo(json: JsonObject) {
        // When nothing is stored, no property is added. Otherwise the stored text is added under
        // the key's jsonName.
        storedValue.get()?.let { ConfigValue(it, null, null) }?.let { json.addProperty(key.jsonName, it.value) }
    }
}
