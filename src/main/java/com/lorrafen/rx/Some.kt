package com.lorrafen.rx

/**
 * An [Option] that holds a value.
 */
internal data class Some<out T>(val value: T) : Option<T>()
