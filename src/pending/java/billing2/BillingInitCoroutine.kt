/*
 * Suspends until the billing client is initialized, then launches onBillingClientReady in the
 * given scope. Any failure while waiting is logged as a warning, not rethrown.
 */
package billing2

import billinglog.BillingLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun BillingManager.initBilling(scope: CoroutineScope) {
    try {
        billingClient.initialized.await()
        scope.launch {
            onBillingClientReady()
        }
        BillingLog.d { "billingClient Ready" }
    } catch (th: Throwable) {
        BillingLog.w(th) { "billingClient init error" }
    }
}
