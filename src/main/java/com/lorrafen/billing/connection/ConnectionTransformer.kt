package com.lorrafen.billing.connection

import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import org.reactivestreams.Publisher

/**
 * Create Flowable operator to await for [BillingClientStateListener.onBillingSetupFinished]
 * and [BillingClientStateListener.onBillingServiceDisconnected]
 *
 * repeat=2, replay()
 */
internal class ConnectionTransformer<T : Any> : FlowableTransformer<T, T> {

    /**
     * repeat(2) subscribes upstream at most twice, so one disconnect reconnects and a second ends
     * the stream. refCount disconnects after the last subscriber leaves.
     */
    override fun apply(upstream: Flowable<T>): Publisher<T> {
        return upstream
            .share()        // all observers will wait connection
            .repeat(2)      // repeat when billing client disconnected
            .replay()       // return same instance for all observers
            .refCount()
    }
}
