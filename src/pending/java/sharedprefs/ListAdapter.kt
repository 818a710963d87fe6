/*
 * Stores a list as a JSON string through the shared Gson instance.
 */
package sharedprefs

import android.content.SharedPreferences
import com.lorrafen.metrics.metrics.HistoryRevenueListTypeToken
import metrics.DefaultValueHolder
import metrics.GsonHolder
import java.io.Serializable

internal class ListAdapter<T>(
    val defaultHolder: DefaultValueHolder
) : PreferenceAdapter<T> {

    @Suppress("UNCHECKED_CAST")
    override fun write(key: String, value: T, editor: SharedPreferences.Editor) {
        // Gson turns a null list into the text null, so the key is kept rather than removed.
        val json = GsonHolder.gson.toJson(value as List<*>?)
        editor.putString(key, json)
    }

    @Suppress("UNCHECKED_CAST")
    override fun read(key: String, preferences: SharedPreferences, defaultValue: Serializable?): Any? {
        val json: String? = preferences.getString(key, null)

        // A missing key yields the caller's default. Stored JSON is parsed with the type from
        // HistoryRevenueListTypeToken. A null parse result, such as from the stored text null,
        // falls back to defaultHolder.value.
        return if (json == null) {
            defaultValue
        } else {
            GsonHolder.gson.fromJson<List<*>>(json, HistoryRevenueListTypeToken().type)
                ?: defaultHolder.value
        }
    }
}
