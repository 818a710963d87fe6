package com.lorrafen.consent2.ui.adpreferences.utils

import com.lorrafen.consent2.utils.EasyBitSet

internal fun <T> Collection<T>.getSelectionState(
    bitSet: EasyBitSet,
    extractId: (T) -> Int
): Boolean? {
    return map { item -> bitSet[extractId(item)] }.getSelectionState()
}

// true if all are selected, false if none (or empty), null if mixed
internal fun Collection<Boolean>.getSelectionState(): Boolean? {
    val allSelected = all { it }
    val noneSelected = none { it }
    // Emptiness is checked first, so an empty list gives false.
    return if (noneSelected) false else if (allSelected) true else null
}

internal inline fun <reified R> Collection<*>.firstIsInstance(): R {
    // If no element is an R, null is cast, which throws unless R is nullable.
    return firstOrNull { it is R } as R
}
