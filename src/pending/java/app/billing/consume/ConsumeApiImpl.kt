/*
 * Consumes an in-app purchase by product id. It looks up the user's purchases, picks the first one
 * whose products include the id, and runs a ConsumeAction with its token. Each outcome is logged
 * and emitted as a billing event. Every failure is rethrown to the caller after its error event is
 * emitted.
 */
package app.billing.consume

import billing.BillingClientProvider
import billingerrors.BillingException
import billingevents.BillingErrorEvent
import billingevents.BillingEvent
import billingevents.PurchaseEvent
import billinglog.BillingLog
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import java.util.logging.Level
import m50.u
import p50.b
import p50.o
import p50.r1_2

internal class ConsumeApiImpl(
    private val billingClientProvider: BillingClientProvider,
    private val billingClient: u<BillingClient>,
    private val emitter: r1_2<BillingEvent>,
) : ConsumeApi {
    override suspend fun consumeProduct(productId: String) {
        val purchaseResult = kotlin.runCatching {
            // A null result, or no matching purchase, ends up as NoSuchElementException, so the
            // lookup either yields a purchase or fails.
            val purchases = billingClientProvider.purchases.b().o()

            purchases
                ?.find { productId in it.products }
                ?: throw NoSuchElementException("Purchase not found for $productId")
        }

        purchaseResult
            .onSuccess {
                // Any exception from consumePurchase is thrown out of onSuccess, so onFailure
                // below does not run for it. This keeps the failure event from being emitted
                // twice.
                consumePurchase(it)
            }
            .onFailure {
                val log = BillingLog.log
                if (log.isEnabled) {
                    log.logger.log(Level.SEVERE, "[ConsumeApi] consumeProduct error:$it")
                }
                // Lookup failures use the fixed code 5. Consume failures instead derive their code
                // from the exception.
                emitter.emit(BillingErrorEvent("ESConsumeTransactionFailed", 5).apply { params.put("productId", productId) })

                throw it
            }
    }

    suspend fun consumePurchase(purchase: Purchase) {
        kotlin.runCatching {
            ConsumeAction(purchase.purchaseToken).consume(billingClient.K())
        }.onSuccess {
            val log = BillingLog.log
            if (log.isEnabled) {
                log.logger.log(Level.FINE, "[ConsumeApi] Consumed $purchase")
            }
            emitter.emit(PurchaseEvent("ESConsumeTransactionFinished", purchase))
        }.onFailure {
            val log = BillingLog.log
            if (log.isEnabled) {
                log.logger.log(Level.SEVERE, "[ConsumeApi] consumeProduct error:$it")
            }
            // The error event reports the purchase's first product id, which can differ from the
            // id the caller asked for when a purchase covers several products.
            val productId = purchase.products[0]
            emitter.emit(BillingErrorEvent("ESConsumeTransactionFailed", BillingException.from(it)).apply { params.put("productId", productId) })
            throw it
        }
    }
}
