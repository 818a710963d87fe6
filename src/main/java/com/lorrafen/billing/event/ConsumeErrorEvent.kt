/*
 * Consume failure event under one fixed event name. The product id is kept both as a field and in
 * params, while BillingErrorEvent supplies the code and description.
 */
package com.lorrafen.billing.event

import com.lorrafen.billing.exception.BillingException

private const val TAG = "ESConsumeTransactionFailed"

/**
 * Event of consuming failed.
 */
class ConsumeErrorEvent : BillingErrorEvent {

    val productId: String

    constructor(productId: String, code: Int) : super(TAG, code) {
        this.productId = productId
        // Runs after the super constructor has written the code and description, so params ends up
        // with all three keys.
        params[PRODUCT_ID] = productId
    }

    constructor(productId: String, error: BillingException) : super(TAG, error) {
        this.productId = productId
        params[PRODUCT_ID] = productId
    }
}
