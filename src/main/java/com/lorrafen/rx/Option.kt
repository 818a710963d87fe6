package com.lorrafen.rx

/**
 * Represents either a value, or an empty option.
 */
internal sealed class Option<out T>
