/*
 * Null-safe opposites of isNullOrEmpty, as a function and as a property.
 */
package com.lorrafen.extensions

fun CharSequence?.isNotNullOrEmpty(): Boolean = !isNullOrEmpty()

val CharSequence?.isNotNullOrEmpty: Boolean
    @JvmName("isNotNullOrEmptyProperty")
    get() = !isNullOrEmpty()
