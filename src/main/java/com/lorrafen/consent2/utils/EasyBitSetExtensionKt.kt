package com.lorrafen.consent2.utils

/**
 * Returns `true` if [predicate] returns `true` for all elements.
 */
internal inline fun EasyBitSet.all(predicate: (Boolean) -> Boolean): Boolean {
    if (length == 0) return true

    // Ids run from 1 to length to match EasyBitSet's 1-based indexing.
    for (index in 1..length) {
        if (!predicate(this[index])) return false
    }

    return true
}
