/*
 * Stores an EasyBitSet in a preference as unwrapped Base64. The stored bytes are four big-endian
 * length bytes followed by the raw bit bytes; for example, a length of 10 with two data bytes
 * becomes 00 00 00 0A plus those bytes. Reading decodes the string, then splits it after the
 * fourth byte.
 */
package com.lorrafen.consent2.utils

import android.util.Base64

import com.f2prateek.rx.preferences2.Preference

internal class EasyBitSetPreferenceConverter : Preference.Converter<EasyBitSet> {
    override fun serialize(value: EasyBitSet): String {
        val lengthArray: ByteArray = value.length.toByteArray()
        val resultArray: ByteArray = lengthArray + value.byteArray
        return Base64.encodeToString(resultArray, Base64.NO_WRAP)
    }

    override fun deserialize(serialized: String): EasyBitSet {
        val data: ByteArray = Base64.decode(serialized, Base64.NO_WRAP)
        val length = data.copyOfRange(0, Int.SIZE_BYTES).toInt()
        val bytes = data.copyOfRange(Int.SIZE_BYTES, data.size)

        return EasyBitSet(
            length = length,
            byteArray = bytes
        )
    }

    private fun ByteArray.toInt(): Int {
        // Masking each byte with 0xFF keeps negative bytes from sign-extending into the higher
        // bits.
        return (this[0].toInt() and 0xFF shl 24) or
                (this[1].toInt() and 0xFF shl 16) or
                (this[2].toInt() and 0xFF shl 8) or
                (this[3].toInt() and 0xFF shl 0)
    }

    private fun Int.toByteArray(): ByteArray {
        return byteArrayOf(
            (this shr 24).toByte(),
            (this shr 16).toByte(),
            (this shr 8).toByte(),
            (this shr 0).toByte(),
        )
    }
}
