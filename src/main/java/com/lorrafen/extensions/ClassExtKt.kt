package com.lorrafen.extensions

/** Returns class `javaClass.getName` full name. */
inline fun <reified T> className(): String = T::class.java.name
