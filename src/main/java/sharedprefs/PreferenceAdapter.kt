/*
 * Converts typed values to and from SharedPreferences entries for one key; read returns an untyped
 * result.
 */
package sharedprefs

import android.content.SharedPreferences
import java.io.Serializable

interface PreferenceAdapter<in T> {
    fun write(key: String, value: T, editor: SharedPreferences.Editor)
    fun read(key: String, preferences: SharedPreferences, defaultValue: Serializable?): Any?
}
