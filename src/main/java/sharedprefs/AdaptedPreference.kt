/*
 * Binds one SharedPreferences key to an adapter plus a non-null default, so every read that comes
 * back null is replaced by that default.
 */
package sharedprefs

import android.content.SharedPreferences
import kotlinx.coroutines.flow.Flow
import java.io.Serializable

internal class AdaptedPreference<T>(
    override val preferences: SharedPreferences,
    override val key: String,
    val defaultValue: Serializable,
    override val adapter: PreferenceAdapter<T>,
    override val keysChanged: Flow<String?>
) : BasePreference<T>() {

    @Suppress("UNCHECKED_CAST")
    override fun read(): T {
        // The adapter returns Any?, which is cast to T; when the key is missing and the adapter
        // yields null, defaultValue is returned instead.
        return adapter.read(key, preferences, defaultValue) as T? ?: defaultValue as T
    }
}
