/*
 * Stores Long? values natively, and a null value removes the key.
 */
package sharedprefs

import android.content.SharedPreferences
import java.io.Serializable

internal object LongAdapter : PreferenceAdapter<Long?> {

    override fun write(key: String, value: Long?, editor: SharedPreferences.Editor) {
        if (value == null) {
            editor.remove(key)
        } else {
            editor.putLong(key, value)
        }
    }

    override fun read(
        key: String,
        preferences: SharedPreferences,
        defaultValue: Serializable?
    ): Any? {
        // The default must be a Long or null. With null, a missing key reads as null and the 0
        // fallback is unreachable after contains. Otherwise getLong returns the default for a
        // missing key.
        return when (val defValue = defaultValue as Long?) {
            null -> if (preferences.contains(key)) {
                preferences.getLong(key, 0)
            } else {
                null
            }
            else -> preferences.getLong(key, defValue)
        }
    }
}
