package com.lorrafen.consent2.utils

import com.lorrafen.consent2.log.ConsentLog

import kotlin.experimental.and
import kotlin.experimental.inv
import kotlin.experimental.or

/**
 * The simplest [java.util.BitSet] implementation.
 */
internal data class EasyBitSet(
    val length: Int = 0,
    val byteArray: ByteArray = createByteArray(length)
) {

    /**
     * @return `true` if all values are `false`.
     */
    fun isEmpty(): Boolean {
        if (length == 0) return true

        for (byte in byteArray) {
            if (byte.toInt() != 0) {
                return false
            }
        }

        return true
    }

    /**
     * Returns the value of the bit with the specified index.
     * Note: [id] starts from 1.
     */
    operator fun get(id: Int): Boolean {
        // Ids are 1-based: id 1 is bit 0 of byte 0, id 10 is bit 1 of byte 1.
        val index = id - 1

        // Ids above length log an error and read as false instead of throwing.
        if (index >= length) {
            ConsentLog.e("Can't get bit at index=$index, length=$length, fallback to false")
            return false
        }

        val arrayIndex = getArrayIndex(index)
        val bitShift = getShift(index)
        val bitValue = 1 shl bitShift
        // With bitShift 7 the mask is 128, which becomes -128 as a Byte, yet the and still
        // isolates that single bit.
        return byteArray[arrayIndex] and bitValue.toByte() != 0.toByte()
    }

    /**
     * Sets the bit at the specified index to `true`.
     * Note: [id] starts from 1.
     */
    fun set(id: Int) {
        set(id = id, value = true)
    }

    /**
     * Sets the bit at the specified index to the specified
     * value.
     * Note: [id] starts from 1.
     */
    operator fun set(id: Int, value: Boolean) {
        val index = id - 1

        // Writes above length are logged and dropped; the array never grows.
        if (index >= length) {
            ConsentLog.e("Can't set bit at index=$index, length=$length")
            return
        }

        val arrayIndex = getArrayIndex(index)
        val bitShift = getShift(index)
        val bitValue = 1 shl bitShift
        val byteIndex: Byte = byteArray[arrayIndex]
        // Clearing uses the inverted mask so the other bits of the byte stay as they are.
        byteArray[arrayIndex] =
            if (value) byteIndex or bitValue.toByte() else byteIndex and bitValue.toByte().inv()
    }

    /**
     * Sets the bit specified by the index to `false`.
     * Note: [id] starts from 1.
     */
    fun clear(id: Int) {
        set(id, false)
    }

    private fun getArrayIndex(bitIndex: Int): Int {
        return bitIndex / 8
    }

    private fun getShift(bitIndex: Int): Int {
        return bitIndex % 8
    }

    fun deepCopy(): EasyBitSet {
        // copy() alone would share the array; copyOf gives the new set its own bytes.
        return copy(byteArray = byteArray.copyOf())
    }

    companion object {
        private fun createByteArray(length: Int): ByteArray {
            // Rounds up to whole bytes: length 8 needs 1 byte, length 9 needs 2.
            return ByteArray(length / 8 + if (length % 8 != 0) 1 else 0)
        }
    }

    /**
     * Compares array contents, since the data class default would compare array references.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as EasyBitSet

        if (length != other.length) return false
        if (!byteArray.contentEquals(other.byteArray)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = length
        result = 31 * result + byteArray.contentHashCode()
        return result
    }

    override fun toString(): String {
        with(StringBuilder()) {
            append("Length: ${this@EasyBitSet.length}, ")
            append("data: ")

            // Prints bits in id order, e.g. "Length: 3, data: 101".
            for (index in 1..this@EasyBitSet.length) {
                val bit = if (this@EasyBitSet.get(index)) {
                    1
                } else {
                    0
                }

                append(bit)
            }
            return toString()
        }
    }
}
