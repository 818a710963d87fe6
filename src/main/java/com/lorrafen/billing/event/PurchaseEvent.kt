package com.lorrafen.billing.event

import com.android.billingclient.api.Purchase

private const val TAG = "ESPaymentTransactionFinished"

/**
 * Event of purchasing successfully finished.
 */
class PurchaseEvent(purchase: Purchase) : BillingPurchaseEvent(TAG, purchase)
