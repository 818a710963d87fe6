package com.lorrafen.lifecycle.utils

/**
 * Walks from the last index down to 0, so an empty map runs nothing.
 */
@Suppress("NOTHING_TO_INLINE")
internal inline fun <K, V> LinkedMap<K, V>.forEachReversed(action: (key: K, value: V) -> Unit) {
    var i = size - 1
    while (i >= 0) {
        action(keyAt(i), valueAt(i))
        --i
    }
}

/**
 * A map that keeps its entries in the order they were first put, with access by position.
 */
internal class LinkedMap<K, V> {

    private val map = LinkedHashMap<K, V>()

    val size: Int
        get() = map.size

    operator fun get(key: K): V? = map[key]

    operator fun set(key: K, value: V) {
        map[key] = value
    }

    fun remove(key: K): V? = map.remove(key)

    fun keyAt(index: Int): K = map.keys.elementAt(index)

    fun valueAt(index: Int): V = map.values.elementAt(index)
}
