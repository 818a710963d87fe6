/*
 * Checks a purchase's signed data against an RSA public key given in base64.
 */
package com.lorrafen.billing

import android.util.Base64
import java.io.IOException
import java.security.KeyFactory
import java.security.PublicKey
import java.security.Signature
import java.security.spec.X509EncodedKeySpec

/**
 * Checks that a purchase was signed by the key of the app in Google Play.
 */
internal object BillingSecurity {

    /**
     * @throws IOException when the public key can't be read.
     */
    @Throws(IOException::class)
    fun verifyPurchase(base64PublicKey: String, signedData: String, signature: String): Boolean {
        // Empty input returns false before the key is parsed.
        if (base64PublicKey.isEmpty() || signedData.isEmpty() || signature.isEmpty()) {
            return false
        }
        // The key is parsed outside the try, so a bad key throws `IOException` rather than
        // returning false.
        val key = generatePublicKey(base64PublicKey)
        return try {
            Signature.getInstance("SHA1withRSA").run {
                initVerify(key)
                update(signedData.toByteArray())
                verify(Base64.decode(signature, Base64.DEFAULT))
            }
        } catch (e: Exception) {
            // Any failure while verifying, such as a signature that is not valid base64, returns
            // false.
            false
        }
    }

    private fun generatePublicKey(encodedPublicKey: String): PublicKey = try {
        KeyFactory.getInstance("RSA")
            .generatePublic(X509EncodedKeySpec(Base64.decode(encodedPublicKey, Base64.DEFAULT)))
    } catch (e: Exception) {
        throw IOException("Invalid key specification: $e")
    }
}
