/*
 * Wraps querySkuDetailsAsync as a Flowable created by executeOn, which must store the client
 * first. Each subscription emits the details list once and completes, or ends with an error.
 */
package com.lorrafen.billing.action

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.lorrafen.billing.exception.BillingException
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter

internal class SkuDetailsAction(private val params: SkuDetailsParams) :
    BillingAction<List<SkuDetails>>() {

    override fun executeOn(billingClient: BillingClient): Flowable<List<SkuDetails>> {
        this.billingClient = billingClient
        return Flowable.create(this, BackpressureStrategy.LATEST)
    }

    override fun subscribe(emitter: FlowableEmitter<List<SkuDetails>>) {
        billingClient!!.querySkuDetailsAsync(params) { billingResult, skuDetailsList ->
            if (emitter.isCancelled) {
                return@querySkuDetailsAsync
            }

            // Both an OK code and a non-null list are required. An OK response with a null list
            // still becomes an error built from the OK code, unlike HistoryAction, which turns
            // null into an empty list.
            if (isSuccess(billingResult.responseCode) && skuDetailsList != null) {
                emitter.onNext(skuDetailsList)
                emitter.onComplete()

            } else {
                emitter.onError(BillingException.fromCode(billingResult.responseCode))
            }
        }
    }
}
