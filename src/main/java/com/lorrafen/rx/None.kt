package com.lorrafen.rx

/**
 * Represents an empty option.
 */
internal object None : Option<Nothing>()
