/*
 * Wraps queryPurchaseHistoryAsync for one product type as a Flowable. executeOn stores the client,
 * and each subscription queries the history. It then emits a single list and completes, or fails
 * with an error built from the response code.
 */
package com.lorrafen.billing.action

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PurchaseHistoryRecord
import com.lorrafen.billing.exception.BillingException
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter

internal class HistoryAction(private val type: String) : BillingAction<List<PurchaseHistoryRecord>>() {

    override fun executeOn(billingClient: BillingClient): Flowable<List<PurchaseHistoryRecord>> {
        this.billingClient = billingClient
        return Flowable.create(this, BackpressureStrategy.LATEST)
    }

    override fun subscribe(emitter: FlowableEmitter<List<PurchaseHistoryRecord>>) {
        billingClient!!.queryPurchaseHistoryAsync(type) { billingResult, purchases ->
            if (emitter.isCancelled) {
                return@queryPurchaseHistoryAsync
            }

            if (isSuccess(billingResult.responseCode)) {
                // A null record list on an OK response is passed on as an empty list, so
                // subscribers never receive null.
                if (purchases == null) {
                    emitter.onNext(emptyList())
                } else {
                    emitter.onNext(purchases)
                }
                emitter.onComplete()

            } else {
                emitter.onError(BillingException.fromCode(billingResult.responseCode))
            }
        }
    }
}
