/*
 * Waits for the consent flow to finish, then collects the provider's state stream. State 101
 * refreshes state, launches billing initialization and grants pending entitlements; 100 only
 * refreshes state; other values are ignored.
 */
package billing2

import billinglog.BillingLog
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.await

internal suspend fun BillingManager.collectBillingState() {
    BillingLog.d { "wait for consent flow completed.." }
    consent.flowCompleted().await()
    stateProvider
        .stateSource()
        .asFlow(true)
        .collect { state ->
            when (state) {
                101 -> {
                    handleStateChange()
                    // Launched separately so the await inside initBilling does not block
                    // collection of later states.
                    scope.launch {
                        initBilling(this)
                    }
                    try {
                        // Any throwable is caught and dropped, so collection continues.
                        billingClient.entitlements.giveAccessPendingEntitlements(scope)
                    } catch (ignore: Throwable) {}
                }
                100 -> {
                    handleStateChange()
                }
            }
        }
}
