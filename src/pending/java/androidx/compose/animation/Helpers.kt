/*
 * Two small helpers: one throws a NullPointerException for a parameter name when a flag is zero,
 * the other appends a map and a character to a builder.
 */
package androidx.compose.animation

import kotlin.jvm.internal.Intrinsics

/**
 * Throws the parameter-is-null exception for [paramName] when [flag] is 0.
 */
fun checkNotNullMessage(flag: Int, paramName: String) {
    if (flag == 0) {
        val exception = NullPointerException(Intrinsics.l(paramName))
        Intrinsics.m(exception, Intrinsics::class.java.name)
        throw exception
    }
}

fun StringBuilder.appendMapAndChar(map: Map<*, *>, ch: Char): String {
    append(map)
    append(ch)
    // The result is the builder's whole content, including anything appended before this call.
    return toString()
}
