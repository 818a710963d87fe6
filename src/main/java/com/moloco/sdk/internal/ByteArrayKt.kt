package com.moloco.sdk.internal

/**
 * Transforms a ByteArray into a String of hexadecimal characters
 *
 */

internal fun ByteArray.toHex(): String {
    val hexString = CharArray(size * 2)
    // We turn each byte into two hexadecimal values where left side is the four most significant bits (ushr 4),
    // and the right side is the four least significant bits (and 0x0F)
    forEachIndexed { index, byte ->
        val v = byte.toInt().and(0xFF)
        hexString[index * 2] = HEX_ARRAY[v.ushr(4)]
        hexString[index * 2 + 1] = HEX_ARRAY[v and 0x0F]
    }
    return String(hexString)
}

private val HEX_ARRAY = "0123456789ABCDEF".toCharArray()
