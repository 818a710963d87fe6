/*
 * Fills the params of a successful purchase or consume event from the wrapped Purchase. It records
 * the product id, the purchase time and the order id.
 */
package com.lorrafen.billing.event

import com.android.billingclient.api.Purchase

private const val ORDER_ID = "orderId"
private const val PURCHASE_TIME = "purchaseTime"

/**
 * Abstract base class for in-app billing purchase events.
 */
abstract class BillingPurchaseEvent constructor(name: String, val purchase: Purchase) :
    BillingEvent(name) {

    init {
        params[PRODUCT_ID] = purchase.sku
        // purchaseTime is a Long in epoch milliseconds and is stored as its decimal text.
        params[PURCHASE_TIME] = purchase.purchaseTime.toString()
        params[ORDER_ID] = purchase.orderId
    }
}
