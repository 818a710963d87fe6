/*
 * Provides the shared behaviour of a preference tied to one key. get goes through the subclass's
 * read, set and write go through the adapter, and delete removes the key. asFlow turns the
 * store-wide stream of changed keys into a stream of freshly read values for this key only.
 */
package sharedprefs

import android.content.SharedPreferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onStart

abstract class BasePreference<T> : Preference<T> {
    abstract val adapter: PreferenceAdapter<T>

    abstract val key: String

    abstract val keysChanged: Flow<String?>

    abstract val preferences: SharedPreferences

    abstract fun read(): T

    /**
     * Keys for other entries are dropped and null keys pass through. The null emitted at start
     * makes collectors receive the current value at once. Every event that survives is replaced by
     * read(), so the flow emits values, not keys.
     */
    override fun asFlow(): Flow<Any?> =
        KeyFilterFlow(
            flow = keysChanged,
            preference = this
        ).onStart {
            // Initiate initial flow event to receive value
            emit(null)
        }.let { flow ->
            ValueMapFlow(
                flow = flow,
                preference = this
            )
        }

    override fun exists(): Boolean {
        return preferences.contains(key)
    }

    /**
     * Only stages the change; the caller owns the editor and must apply or commit it.
     */
    override fun write(editor: SharedPreferences.Editor, value: T) {
        adapter.write(key, value, editor)
    }

    override fun delete() {
        val prefs = preferences
        val editor = prefs.edit()
        editor.remove(key)
        editor.apply()
    }

    override fun get(): T = read()

    /**
     * apply() updates memory immediately and writes to disk in the background.
     */
    override fun set(value: T) {
        val prefs = preferences
        val editor = prefs.edit()
        adapter.write(key, value, editor)
        editor.apply()
    }
}
