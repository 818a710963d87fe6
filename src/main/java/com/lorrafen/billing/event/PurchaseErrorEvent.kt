/*
 * Purchase failure event under one fixed event name, whose product id may be absent.
 */
package com.lorrafen.billing.event

import com.lorrafen.billing.exception.BillingException

private const val TAG = "ESPaymentTransactionFailed"

/**
 * Event of purchasing failed.
 */
class PurchaseErrorEvent : BillingErrorEvent {

    val productId: String?

    constructor(code: Int) : super(TAG, code) {
        // A code-only failure has no product, so productId is null and params gets no product id
        // key.
        this.productId = null
    }

    constructor(productId: String, error: BillingException) : super(TAG, error) {
        this.productId = productId
        params[PRODUCT_ID] = productId
    }
}
