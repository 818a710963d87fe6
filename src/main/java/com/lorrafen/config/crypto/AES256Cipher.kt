/*
 * Decrypts Base64 text with AES in CBC mode with PKCS5 padding. The decoded input must start with
 * the 16-byte IV, followed by the cipher text. The key is Base64 too, and its decoded length sets
 * the AES key size. The plain text is returned decoded as UTF-8.
 */
package com.lorrafen.config.crypto

import android.util.Base64
import java.nio.charset.StandardCharsets
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

private const val TRANSFORMATION = "AES/CBC/PKCS5Padding"
private const val ALGORITHM = "AES"

private const val VECTOR_PADDING = 16

/**
 * AES decryption utils
 */
internal object AES256Cipher {

    fun decrypt(base64text: String, base64AESKey: String): String {
        val aesKey = SecretKeySpec(Base64.decode(base64AESKey, Base64.DEFAULT), ALGORITHM)

        // The first VECTOR_PADDING bytes hold the IV, the rest is the cipher text
        val textBytes = Base64.decode(base64text, Base64.DEFAULT)
        // If the decoded input is shorter than 16 bytes, copyOfRange throws before decryption
        // starts.
        val vector = textBytes.copyOfRange(0, VECTOR_PADDING)
        val text = textBytes.copyOfRange(VECTOR_PADDING, textBytes.size)

        val cipher = Cipher.getInstance(TRANSFORMATION).apply {
            init(Cipher.DECRYPT_MODE, aesKey, IvParameterSpec(vector))
        }

        // A wrong key or corrupted data usually makes doFinal throw on bad padding rather than
        // return garbage.
        return String(cipher.doFinal(text), StandardCharsets.UTF_8)
    }
}
