/*
 * Stores Int? values natively, and a null value removes the key.
 */
package sharedprefs

import android.content.SharedPreferences
import java.io.Serializable

internal object IntAdapter : PreferenceAdapter<Int?> {

    override fun write(key: String, value: Int?, editor: SharedPreferences.Editor) {
        if (value == null) {
            editor.remove(key)
        } else {
            editor.putInt(key, value)
        }
    }

    override fun read(
        key: String,
        preferences: SharedPreferences,
        defaultValue: Serializable?
    ): Any? {
        // The default must be an Int or null. With null, a missing key reads as null and the 0
        // fallback is unreachable after contains. Otherwise getInt supplies the default for a
        // missing key.
        return when (val defValue = defaultValue as Int?) {
            null -> if (preferences.contains(key)) {
                preferences.getInt(key, 0)
            } else {
                null
            }
            else -> preferences.getInt(key, defValue)
        }
    }
}
