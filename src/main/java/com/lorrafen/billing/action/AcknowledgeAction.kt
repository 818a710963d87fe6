/*
 * Wraps BillingClient.acknowledgePurchase as a Flowable. executeOn stores the client and returns a
 * Flowable whose subscriptions run subscribe on this action. On an OK response it emits the
 * purchase token from params and completes; any other code becomes an error.
 */
package com.lorrafen.billing.action

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.lorrafen.billing.exception.BillingException
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter

internal class AcknowledgeAction(private val params: AcknowledgePurchaseParams) :
    BillingAction<String>() {

    override fun executeOn(billingClient: BillingClient): Flowable<String> {
        this.billingClient = billingClient
        return Flowable.create(this, BackpressureStrategy.LATEST)
    }

    override fun subscribe(emitter: FlowableEmitter<String>) {
        // The !! needs executeOn to have run before subscription, and dispose not to have nulled
        // the client since.
        billingClient!!.acknowledgePurchase(params) { billingResult ->
            if (emitter.isCancelled) {
                return@acknowledgePurchase
            }

            val responseCode = billingResult.responseCode
            if (isSuccess(responseCode)) {
                emitter.onNext(params.purchaseToken)
                emitter.onComplete()

            } else {
                emitter.onError(BillingException.fromCode(responseCode))
            }
        }
    }
}
