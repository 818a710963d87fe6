package com.lorrafen.billing.event

import com.android.billingclient.api.Purchase

private const val TAG = "ESConsumeTransactionFinished"

/**
 * Event of consuming successfully finished.
 */
class ConsumeEvent(purchase: Purchase) : BillingPurchaseEvent(TAG, purchase)
