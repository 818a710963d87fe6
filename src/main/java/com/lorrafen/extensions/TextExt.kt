package com.lorrafen.extensions

/**
 * True when [text] holds at least one character (the Java callers' non-null, non-empty check).
 */
fun nonEmpty(text: CharSequence?): Boolean = !text.isNullOrEmpty()
