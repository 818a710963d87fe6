/*
 * Stores String? values directly in SharedPreferences.
 */
package sharedprefs

import android.content.SharedPreferences
import java.io.Serializable

internal object StringAdapter : PreferenceAdapter<String?> {

    override fun write(key: String, value: String?, editor: SharedPreferences.Editor) {
        // SharedPreferences treats putString with null as removing the key.
        editor.putString(key, value)
    }

    override fun read(
        key: String,
        preferences: SharedPreferences,
        defaultValue: Serializable?
    ): Any? {
        // defaultValue must be a String or null; getString returns it when the key is missing.
        return preferences.getString(key, defaultValue as String?)
    }
}
