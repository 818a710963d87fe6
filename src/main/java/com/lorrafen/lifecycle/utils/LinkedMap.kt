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
