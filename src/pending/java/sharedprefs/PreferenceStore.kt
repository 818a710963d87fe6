/*
 * Factory interface for typed preferences over one SharedPreferences file, plus a helper for
 * batched edits.
 */
package sharedprefs

import android.content.SharedPreferences
import androidx.core.content.edit

interface PreferenceStore {

    fun getString(key: String, defaultValue: String): Preference<String>

    fun getBoolean(key: String, defaultValue: Boolean): Preference<Boolean>

    fun intPreference(defaultValue: Int, key: String): Preference<Int>

    fun doublePreference(key: String, defaultValue: Double): Preference<Double>

    fun nullableDouble(key: String): Preference<Double?>

    fun nullableLong(key: String): Preference<Long?>

    fun clear()

    companion object {

        // Runs block on one editor through the androidx edit extension. With its default
        // commit=false, the changes are applied asynchronously after block returns.
        internal inline fun PreferenceStoreImpl.edit(block: (SharedPreferences.Editor) -> Unit) {
            coroutinePrefs.preferences.edit(action = block)
        }
    }
}
