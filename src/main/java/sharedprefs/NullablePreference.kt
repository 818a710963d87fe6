/*
 * Preference whose value may be null. Reads hand the adapter a null default, so a missing key
 * reads as null rather than a fallback value.
 */
package sharedprefs

import android.content.SharedPreferences
import kotlinx.coroutines.flow.Flow

internal class NullablePreference<T>(
    override val preferences: SharedPreferences,
    override val key: String,
    override val adapter: PreferenceAdapter<T?>,
    override val keysChanged: Flow<String?>
) : BasePreference<T?>() {

    @Suppress("UNCHECKED_CAST")
    override fun read(): T? {
        return adapter.read(key, preferences, null) as T?
    }
}
