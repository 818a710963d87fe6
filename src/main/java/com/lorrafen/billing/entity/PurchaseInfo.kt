/*
 * Wraps a Play Billing Purchase, adding a product type guessed from the raw JSON and a saved flag
 * that can only be switched on. wrap copies an existing Purchase through its original JSON and
 * signature, with saved set to false. PurchaseInfoSerializer rebuilds instances through the public
 * constructor, which restores the saved flag. Equality and hashing use only the purchase's
 * identifying fields.
 */
package com.lorrafen.billing.entity

import androidx.annotation.Keep
import androidx.core.util.ObjectsCompat
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import org.json.JSONException

private const val KEY_IS_AUTO_RENEWING = "autoRenewing"

class PurchaseInfo(
    jsonPurchaseInfo: String,
    signature: String,
    saved: Boolean
) : Purchase(jsonPurchaseInfo, signature) {

    companion object {
        @JvmStatic
        fun wrap(purchase: Purchase): PurchaseInfo? {
            // Returns null instead of throwing when the Purchase constructor cannot parse the
            // JSON.
            return try {
                PurchaseInfo(purchase)
            } catch (e: JSONException) {
                null
            }
        }
    }

    /**
     * A subscription whenever the raw JSON text contains "autoRenewing" anywhere, otherwise
     * in-app. This is a substring test on the string, not a read of a parsed field.
     */
    @Keep
    val productType: String =
        if (jsonPurchaseInfo.contains(KEY_IS_AUTO_RENEWING)) BillingClient.SkuType.SUBS else BillingClient.SkuType.INAPP

    var isSaved: Boolean = saved
        private set

    private constructor(jsonPurchaseInfo: String, signature: String) : this(jsonPurchaseInfo, signature, false)

    private constructor(purchase: Purchase) : this(purchase.originalJson, purchase.signature)

    /**
     * Equal only for the same runtime class with matching sku, orderId, packageName and
     * purchaseToken. Signature, saved flag and productType are ignored, and hashCode hashes the
     * same four fields so hash-based collections stay consistent.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other?.javaClass != this.javaClass -> false
            else -> other is PurchaseInfo &&
                this.sku == other.sku &&
                this.orderId == other.orderId &&
                this.packageName == other.packageName &&
                this.purchaseToken == other.purchaseToken
        }
    }

    override fun hashCode(): Int {
        return ObjectsCompat.hash(sku, orderId, packageName, purchaseToken)
    }

    /**
     * Saved can only go from false to true, because no member clears it.
     */
    fun setSaved() {
        isSaved = true
    }
}
