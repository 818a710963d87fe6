/*
 * Contract for one stored setting: read it, write it directly or into a caller's editor, observe
 * it, test for presence and remove it.
 */
package sharedprefs

import android.content.SharedPreferences
import kotlinx.coroutines.flow.Flow

interface Preference<T> {

    fun get(): T

    fun set(value: T)

    fun write(
        editor: SharedPreferences.Editor,
        value: T
    )

    fun asFlow(): Flow<Any?>

    fun exists(): Boolean

    fun delete()
}
