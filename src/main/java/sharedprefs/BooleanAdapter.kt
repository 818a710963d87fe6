/*
 * Stores Boolean? values natively, and a null value removes the key.
 */
package sharedprefs

import android.content.SharedPreferences
import java.io.Serializable

internal object BooleanAdapter : PreferenceAdapter<Boolean?> {

    override fun write(key: String, value: Boolean?, editor: SharedPreferences.Editor) {
        if (value == null) {
            editor.remove(key)
        } else {
            editor.putBoolean(key, value)
        }
    }

    override fun read(
        key: String,
        preferences: SharedPreferences,
        defaultValue: Serializable?
    ): Any? {
        // The default must be a Boolean or null, or the cast throws. With a null default, a
        // missing key reads as null and the false fallback is never used because contains was
        // checked first. Otherwise getBoolean returns the default for a missing key.
        return when (val defValue = defaultValue as Boolean?) {
            null -> if (preferences.contains(key)) {
                preferences.getBoolean(key, false)
            } else {
                null
            }
            else -> preferences.getBoolean(key, defValue)
        }
    }
}
