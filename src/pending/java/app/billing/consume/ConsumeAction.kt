/*
 * Turns one Play Billing consume request for a purchase token into a suspending call. It logs the
 * request, calls consumeAsync, and suspends until the response listener runs. An OK response
 * resumes the call with the response code, and any other code resumes it with a BillingException.
 */
package app.billing.consume

import billingerrors.BillingException
import billinglog.BillingLog
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import io.bidmachine.x1
import java.util.logging.Level
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

internal class ConsumeAction(private val productToken: String) : x1(0) {
    /**
     * The coroutine stays suspended until the listener fires. Nothing is registered for
     * cancellation, so the consume request itself is not withdrawn if the caller is cancelled.
     */
    suspend fun consume(service: BillingClient): Int = suspendCancellableCoroutine<Int> { c ->
        val params = ConsumeParams.newBuilder()
            .setPurchaseToken(productToken)
            .build()

        // The log message is built only when billing logging is enabled.
        val log = BillingLog.log
        if (log.isEnabled) {
            log.logger.log(Level.FINE, "[ConsumeAction] subscribe: token($productToken)")
        }

        val listener = ConsumeResponseListener { billingResult, _ ->
            val responseLog = BillingLog.log
            if (responseLog.isEnabled) {
                responseLog.logger.log(
                    Level.FINE,
                    "[ConsumeAction] subscribe: consumeAsync(billingResult:$billingResult, token:$productToken)"
                )
            }
            val code = billingResult.responseCode
            // Only OK counts as success. Every other response code, including an "item not owned"
            // response, becomes an exception for the caller.
            if (code == BillingClient.BillingResponseCode.OK) {
                c.resume(code)
            } else {
                c.resumeWithException(BillingException.fromResponseCode(code))
            }
        }
        service.consumeAsync(params, listener)
    }
}
