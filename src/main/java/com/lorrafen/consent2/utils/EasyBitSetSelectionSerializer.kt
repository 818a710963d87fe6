/*
 * Encodes only a bit set's bytes as unwrapped Base64, leaving out its length.
 */
package com.lorrafen.consent2.utils

import android.util.Base64

internal class EasyBitSetSelectionSerializer {
    fun serialize(value: EasyBitSet): String {
        return Base64.encodeToString(value.byteArray, Base64.NO_WRAP)
    }
}
