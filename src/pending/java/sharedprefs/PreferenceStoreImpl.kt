/*
 * Implements the store by building lightweight preference objects on demand over one
 * SharedPreferences instance. All of them share the single change flow from coroutinePrefs, so one
 * listener serves every preference and asFlow filters events by key. Factories that take a default
 * build AdaptedPreference. The nullable ones build NullablePreference, where a missing key reads
 * as null.
 */
package sharedprefs

import android.content.SharedPreferences
import kotlinx.coroutines.CoroutineScope

internal class PreferenceStoreImpl(
    preferences: SharedPreferences,
    scope: CoroutineScope
) : PreferenceStore {

    /**
     * Built once per store. Creating it starts listening for changes in scope straight away, and
     * listening lasts until that scope is cancelled.
     */
    val coroutinePrefs =
        CoroutineSharedPreferences(
            preferences = preferences,
            scope = scope
        )

    /**
     * Each call returns a new object. Two calls with the same key share storage and the change
     * stream, so each sees the other's writes.
     */
    override fun getString(key: String, defaultValue: String): Preference<String> =
        AdaptedPreference(
            preferences = coroutinePrefs.preferences,
            key = key,
            defaultValue = defaultValue,
            adapter = StringAdapter,
            keysChanged = coroutinePrefs.changes
        )

    /**
     * The Boolean default is passed on as Serializable and cast back by BooleanAdapter; a missing
     * key reads as that default.
     */
    override fun getBoolean(key: String, defaultValue: Boolean): Preference<Boolean> =
        AdaptedPreference(
            preferences = coroutinePrefs.preferences,
            key = key,
            defaultValue = defaultValue,
            adapter = BooleanAdapter,
            keysChanged = coroutinePrefs.changes
        )

    /**
     * Takes the default before the key, unlike getString and doublePreference.
     */
    override fun intPreference(defaultValue: Int, key: String): Preference<Int> =
        AdaptedPreference(
            preferences = coroutinePrefs.preferences,
            key = key,
            defaultValue = defaultValue,
            adapter = IntAdapter,
            keysChanged = coroutinePrefs.changes
        )

    /**
     * Not declared in PreferenceStore, so callers need a PreferenceStoreImpl reference to use it.
     */
    fun longPreference(defaultValue: Long, key: String): Preference<Long> =
        AdaptedPreference(
            preferences = coroutinePrefs.preferences,
            key = key,
            defaultValue = defaultValue,
            adapter = LongAdapter,
            keysChanged = coroutinePrefs.changes
        )

    /**
     * A missing key reads as null, and setting null removes the key through putString.
     */
    fun nullableString(key: String): Preference<String?> =
        NullablePreference(
            preferences = coroutinePrefs.preferences,
            key = key,
            adapter = StringAdapter,
            keysChanged = coroutinePrefs.changes
        )

    /**
     * The value is kept as its bit pattern in a long slot. Setting NaN or infinity removes the
     * key, so the default is read back.
     */
    override fun doublePreference(key: String, defaultValue: Double): Preference<Double> =
        AdaptedPreference(
            preferences = coroutinePrefs.preferences,
            key = key,
            defaultValue = defaultValue,
            adapter = DoubleAdapter,
            keysChanged = coroutinePrefs.changes
        )

    /**
     * Shares DoubleAdapter, so a missing key, an unparsable string or a written NaN or infinity
     * all read back as null.
     */
    override fun nullableDouble(key: String): Preference<Double?> =
        NullablePreference(
            preferences = coroutinePrefs.preferences,
            key = key,
            adapter = DoubleAdapter,
            keysChanged = coroutinePrefs.changes
        )

    /**
     * Reads null when the key is absent. If the key holds a non-long value, getLong throws, since
     * LongAdapter catches nothing.
     */
    override fun nullableLong(key: String): Preference<Long?> =
        NullablePreference(
            preferences = coroutinePrefs.preferences,
            key = key,
            adapter = LongAdapter,
            keysChanged = coroutinePrefs.changes
        )

    /**
     * Removes every key in the file, not only those created through this store. It uses commit,
     * which blocks until the data is written, whereas set and delete use apply.
     */
    override fun clear() {
        val prefs = coroutinePrefs.preferences
        val editor = prefs.edit()
        editor.clear()
        editor.commit()
    }
}
