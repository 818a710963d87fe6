package com.moloco.sdk.internal.services

/**
 * Defines a generic interface for a data store service, providing methods
 * to store and retrieve various data types asynchronously.
 *
 * This interface abstracts the underlying data storage mechanism (e.g.,
 * shared preferences, databases) and allows for interchangeable
 * implementations.
 */
interface DataStoreService {
    /**
     * Stores a new value associated with a given key.
     *
     * This is a generic function that can store any serializable object.
     * The implementation is responsible for handling the serialization and
     * persistence of the value.
     *
     * @param <T> The type of the value to be stored.
     * @param newValue The new [T] value to store.
     * @param key The key associated with the stored value.
     */
    suspend fun <T> set(key: String, newValue: T)

    /** Retrieves a Boolean value associated with a given key. */
    suspend fun getBoolean(key: String): Boolean?

    /** Retrieves a Float value associated with a given key. */
    suspend fun getFloat(key: String): Float?

    /** Retrieves a Double value associated with a given key. */
    suspend fun getDouble(key: String): Double?

    /** Retrieves an Integer value associated with a given key. */
    suspend fun getInt(key: String): Int?

    /** Retrieves a Long value associated with a given key. */
    suspend fun getLong(key: String): Long?

    /** Retrieves a String value associated with a given key. */
    suspend fun getString(key: String): String?
    suspend fun removeBoolean(key: String)
    /**
     * One remover per typed getter: Boolean, Double, Float, Int, Long and String.
     */
    suspend fun removeDouble(key: String)
    suspend fun removeFloat(key: String)
    suspend fun removeInt(key: String)
    suspend fun removeLong(key: String)
    suspend fun removeString(key: String)
}
