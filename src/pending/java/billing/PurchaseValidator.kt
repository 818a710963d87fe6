package billing

import android.app.Application
import billinglog.BillingLog
import com.android.billingclient.api.Purchase
import debug.DebugModeChecker
import java.util.logging.Level

/**
 * Verifies if purchases are valid.
 *
 * @param application The application used to check if the app is in debug mode.
 * @param publicKey The public key from Google Play to validate in-app purchases.
 */
internal class PurchaseValidator(
    private val application: Application,
    private val publicKey: String,
) {

    /**
     * Verifies a single purchase for authenticity.
     *
     * @param purchase The purchase to be verified.
     * @return `true` if the purchase is valid, `false` otherwise.
     */
    @Suppress("TooGenericExceptionCaught")
    fun isValidPurchase(purchase: Purchase): Boolean {
        // Test purchases skip signature checks only in debug mode; otherwise they are verified
        // like any other.
        if (purchase.isTestPurchase && DebugModeChecker.isDebugMode(application)) {
            return true
        }

        // Any exception during verification counts as invalid. It is logged when billing logging
        // is on, and false is returned.
        return runCatching {
            PurchaseSecurity.verifyPurchase(publicKey, purchase.originalJson, purchase.signature)
        }.onFailure {
            val log = BillingLog.log
            if (log.isEnabled) {
                log.logger.log(Level.SEVERE, "Got an exception trying to validate a purchase", it)
            }
        }.getOrDefault(false)
    }

    /**
     * A purchase counts as a test one if any of its products is android.test.purchased.
     */
    private val Purchase.isTestPurchase: Boolean
        get() = products.contains("android.test.purchased")
}
