/*
 * Stores and reads single typed values under plain string keys in an injected Preferences
 * DataStore. Each getter maps the data flow through one typed key and takes its first emission, so
 * it suspends until the current snapshot is loaded and returns null when the key is absent.
 * Removals and writes go through DataStore.edit, which applies the change as one transaction and
 * suspends until it completes. The generic set chooses the typed key from the value's runtime type
 * and sends every supported case through typeSet.
 */
package com.moloco.sdk.internal.services

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.moloco.sdk.internal.MolocoLogger
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

internal class PreferencesDataStoreServiceImpl(
    private val dataStore: DataStore<Preferences>,
) : DataStoreService {
    /**
     * Shared write path for set; the typed key passed in decides which value type the entry is
     * stored as.
     */
    private suspend fun <T> typeSet(key: Preferences.Key<T>, value: T) {
        dataStore.edit { preferences ->
            preferences[key] = value
        }
    }

    override suspend fun getBoolean(key: String): Boolean? {
        // Because first() stops collecting after one snapshot, this is a one-shot read rather than
        // an observer; every other getter follows the same pattern.
        return dataStore.data.map { preferences ->
            preferences[booleanPreferencesKey(key)]
        }.first()
    }

    override suspend fun getDouble(key: String): Double? {
        return dataStore.data.map { preferences ->
            preferences[doublePreferencesKey(key)]
        }.first()
    }

    override suspend fun getFloat(key: String): Float? {
        return dataStore.data.map { preferences ->
            preferences[floatPreferencesKey(key)]
        }.first()
    }

    override suspend fun getInt(key: String): Int? {
        return dataStore.data.map { preferences ->
            preferences[intPreferencesKey(key)]
        }.first()
    }

    override suspend fun getLong(key: String): Long? {
        return dataStore.data.map { preferences ->
            preferences[longPreferencesKey(key)]
        }.first()
    }

    override suspend fun getString(key: String): String? {
        return dataStore.data.map { preferences ->
            preferences[stringPreferencesKey(key)]
        }.first()
    }

    /**
     * Removing a key that is not present leaves the stored preferences unchanged.
     */
    override suspend fun removeBoolean(key: String) {
        dataStore.edit { it.remove(booleanPreferencesKey(key)) }
    }

    override suspend fun removeDouble(key: String) {
        dataStore.edit { it.remove(doublePreferencesKey(key)) }
    }

    override suspend fun removeFloat(key: String) {
        dataStore.edit { it.remove(floatPreferencesKey(key)) }
    }

    override suspend fun removeInt(key: String) {
        dataStore.edit { it.remove(intPreferencesKey(key)) }
    }

    override suspend fun removeLong(key: String) {
        dataStore.edit { it.remove(longPreferencesKey(key)) }
    }

    override suspend fun removeString(key: String) {
        dataStore.edit { it.remove(stringPreferencesKey(key)) }
    }

    /**
     * Dispatches on the runtime type: set("count", 5) takes the Int branch and writes under
     * intPreferencesKey("count"), while a null value or any unlisted type falls through to else,
     * which only logs a warning and stores nothing.
     */
    override suspend fun <T> set(key: String, newValue: T) {
        when (newValue) {
            is Int -> typeSet(intPreferencesKey(key), newValue)
            is String -> typeSet(stringPreferencesKey(key), newValue)
            is Float -> typeSet(floatPreferencesKey(key), newValue)
            is Double -> typeSet(doublePreferencesKey(key), newValue)
            is Long -> typeSet(longPreferencesKey(key), newValue)
            is Boolean -> typeSet(booleanPreferencesKey(key), newValue)
            else -> MolocoLogger.warn("ContentValues", "Unexpected value type: $newValue for key: $key")
        }
    }
}
