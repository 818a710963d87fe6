/*
 * Wraps BillingClient.consumeAsync as a Flowable built by executeOn, which must set the client
 * before any subscription reaches subscribe. On success it emits the response code, which is then
 * always OK, and completes. Other codes end the stream with an error built from that code.
 */
package com.lorrafen.billing.action

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ConsumeParams
import com.lorrafen.billing.exception.BillingException
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter

internal class ConsumeAction(private val token: String) : BillingAction<Int>() {

    override fun executeOn(billingClient: BillingClient): Flowable<Int> {
        this.billingClient = billingClient
        return Flowable.create(this, BackpressureStrategy.LATEST)
    }

    override fun subscribe(emitter: FlowableEmitter<Int>) {
        val params = ConsumeParams.newBuilder()
            .setPurchaseToken(token)
            .build()

        // The callback's second argument, the consumed token, is ignored.
        billingClient!!.consumeAsync(params) { billingResult, _ ->
            if (emitter.isCancelled) {
                return@consumeAsync
            }

            val responseCode = billingResult.responseCode
            if (isSuccess(responseCode)) {
                emitter.onNext(responseCode)
                emitter.onComplete()

            } else {
                emitter.onError(BillingException.fromCode(responseCode))
            }
        }
    }
}
