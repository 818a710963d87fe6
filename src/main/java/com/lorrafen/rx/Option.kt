package com.lorrafen.rx

/**
 * Represents either a value, or an empty option.
 */
sealed class Option<out T>
