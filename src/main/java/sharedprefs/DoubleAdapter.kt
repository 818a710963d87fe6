/*
 * Persists Double? values as their raw 64-bit pattern in a long slot. It removes the key for null,
 * NaN or infinite values, and reads fall back to the caller's default.
 */
package sharedprefs

import android.content.SharedPreferences
import java.io.Serializable

internal object DoubleAdapter : PreferenceAdapter<Double?> {

    override fun write(key: String, value: Double?, editor: SharedPreferences.Editor) {
        // Non-finite values are never stored: writing one deletes the key, so the next read
        // returns the default.
        if (value == null || value.isNaN() || value.isInfinite()) {
            editor.remove(key)
        } else {
            editor.putLong(key, java.lang.Double.doubleToLongBits(value))
        }
    }

    override fun read(
        key: String,
        preferences: SharedPreferences,
        defaultValue: Serializable?
    ): Any? {
        // A stored long is reinterpreted as bits, so the bits of 1.5 read back as 1.5. If getLong
        // throws because the slot holds a string, the string is parsed instead. A parse failure or
        // a null string yields defaultValue.
        return if (preferences.contains(key)) {
            // Values may also be stored as strings; parse them if reading as long fails
            runCatching {
                java.lang.Double.longBitsToDouble(preferences.getLong(key, 0))
            }.recoverCatching {
                preferences.getString(key, "")?.let {
                    java.lang.Double.parseDouble(it)
                }
            }.getOrNull() ?: defaultValue
        } else {
            defaultValue
        }
    }
}
