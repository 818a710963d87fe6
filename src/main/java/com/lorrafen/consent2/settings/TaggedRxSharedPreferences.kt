/*
 * Wraps an RxSharedPreferences so every typed preference it hands out is stored under a key
 * prefixed with a fixed tag. Each getter only rewrites the key through createKey and delegates to
 * the matching RxSharedPreferences method, so types, defaults and change streams are those of that
 * library. Several wrappers with different tags can thus share one preferences file without key
 * clashes. Overloads without a default value use the library's own default for that type.
 */
package com.lorrafen.consent2.settings

import com.f2prateek.rx.preferences2.Preference
import com.f2prateek.rx.preferences2.RxSharedPreferences

internal class TaggedRxSharedPreferences(
    private val tag: String,
    private val prefs: RxSharedPreferences
) {

    fun getBoolean(key: String): Preference<Boolean> {
        return prefs.getBoolean(createKey(key))
    }

    fun getBoolean(key: String, defaultValue: Boolean): Preference<Boolean> {
        return prefs.getBoolean(createKey(key), defaultValue)
    }

    fun <T : Enum<T>> getEnum(key: String, defaultValue: T, enumClass: Class<T>): Preference<T> {
        return prefs.getEnum(createKey(key), defaultValue, enumClass)
    }

    fun getFloat(key: String): Preference<Float> {
        return prefs.getFloat(createKey(key))
    }

    fun getFloat(key: String, defaultValue: Float): Preference<Float> {
        return prefs.getFloat(createKey(key), defaultValue)
    }

    fun getInteger(key: String): Preference<Int> {
        return prefs.getInteger(createKey(key))
    }

    fun getInteger(key: String, defaultValue: Int): Preference<Int> {
        return prefs.getInteger(createKey(key), defaultValue)
    }

    fun getLong(key: String): Preference<Long> {
        return prefs.getLong(createKey(key))
    }

    fun getLong(key: String, defaultValue: Long): Preference<Long> {
        return prefs.getLong(createKey(key), defaultValue)
    }

    fun <T : Any> getObject(key: String, defaultValue: T, converter: Preference.Converter<T>): Preference<T> {
        return prefs.getObject(createKey(key), defaultValue, converter)
    }

    fun getString(key: String): Preference<String> {
        return prefs.getString(createKey(key))
    }

    fun getString(key: String, defaultValue: String): Preference<String> {
        return prefs.getString(createKey(key), defaultValue)
    }

    fun getStringSet(key: String): Preference<Set<String>> {
        return prefs.getStringSet(createKey(key))
    }

    fun getStringSet(key: String, defaultValue: Set<String>): Preference<Set<String>> {
        return prefs.getStringSet(createKey(key), defaultValue)
    }

    /**
     * Joins tag and key with an underscore, for example tag lat and key isLatEnabled give
     * lat_isLatEnabled; an empty key still yields a distinct lat_ entry.
     */
    private fun createKey(key: String): String {
        return "${tag}_$key"
    }
}
