/*
 * Builds a connected BillingClient for each upstream subscription and shares it through
 * ConnectionTransformer. Each subscription creates a client with the given purchase listener and
 * pending purchases enabled, starts its connection, and emits the client once setup returns OK. A
 * service disconnect completes the upstream, and the transformer's repeat(2) answers that with one
 * more client. Its replay and refCount hand the latest client to every subscriber and cancel the
 * upstream when none remain.
 */
package com.lorrafen.billing.connection

import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchasesUpdatedListener
import com.lorrafen.billing.exception.BillingException
import com.lorrafen.billing.log.BillingLog
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter

/**
 * [BillingClient] creation factory.
 *
 * There is no need to reconnect on every method call,
 * so create [Flowable] subject with existing [BillingClient]
 */
internal object BillingClientFactory {

    /**
     * Returns [BillingClient] from [context] and [listener]
     */
    fun get(context: Context, listener: PurchasesUpdatedListener): Flowable<BillingClient> {
        return Flowable.create({ emitter: FlowableEmitter<BillingClient> ->
            val client = BillingClient.newBuilder(context)
                .setListener(listener)
                .enablePendingPurchases()
                .build()

            client.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    // If the subscriber is gone by the time setup finishes, the result is dropped
                    // and a ready client is ended so it does not stay connected.
                    if (!emitter.isCancelled) {
                        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                            emitter.onNext(client)

                        } else {
                            emitter.onError(BillingException.fromCode(billingResult.responseCode))
                        }

                    } else if (client.isReady) {
                        client.endConnection()
                    }
                }

                override fun onBillingServiceDisconnected() {
                    if (!emitter.isCancelled) {
                        emitter.onComplete()
                    }
                }
            })

            // Runs on cancellation, for example when refCount loses its last subscriber, and ends
            // the connection only if the client reports ready.
            emitter.setCancellable {
                if (client.isReady) {
                    client.endConnection()
                }
            }
        }, BackpressureStrategy.LATEST)
            .compose(ConnectionTransformer())
            .doOnError { e ->
                BillingLog.e("Error on BillingClientFactory: ${e.localizedMessage}")
            }
    }
}
