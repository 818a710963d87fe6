package com.lorrafen.billing.action

import com.android.billingclient.api.BillingClient
import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe
import io.reactivex.disposables.Disposable

/**
 * Rx wrapper class for [BillingClient] methods.
 *
 * Executes [BillingClient] methods depending on [executeOn] call,
 * nullifies [billingClient] on disposal.
 */
internal abstract class BillingAction<T> : FlowableOnSubscribe<T>, Disposable {

    /**
     * Current [BillingClient] instance to call methods
     */
    internal var billingClient: BillingClient? = null


    /**
     * Call Action method with [billingClient]
     */
    abstract fun executeOn(billingClient: BillingClient): Flowable<T>

    /**
     * Release Client and set to null.
     */
    override fun dispose() {
        // Only drops the reference. The client's connection is left open.
        billingClient = null
    }

    /**
     * Returns true if [billingClient] is nullified
     */
    override fun isDisposed(): Boolean {
        // Also true before executeOn runs, since billingClient starts as null. Subscribing in
        // either state makes the subclasses' !! throw.
        return billingClient == null
    }

    /**
     * Consider 'OK' code as success
     *
     * @param responseCode [BillingClient] response code
     */
    internal fun isSuccess(responseCode: Int): Boolean = responseCode == BillingClient.BillingResponseCode.OK
}
