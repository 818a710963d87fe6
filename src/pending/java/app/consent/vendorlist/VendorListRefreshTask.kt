/*
 * Decides whether a vendor list refresh should run and, if so, starts one. The conditions are
 * checked in order and the first match wins, with every skip returning x30.e_2.b. Only when no
 * skip applies and the in-progress guard is claimed does it build a fetch for the current language
 * tag and required version. The fetch result is then passed through ConsentStepHandler,
 * VendorListLoadCallback and PartnerListChangeHandler in that order.
 */
package app.consent.vendorlist

import app.agate.AGateActions
import app.consent.ConsentStepHandler
import app.consent.GdprConsentState
import app.consent.PartnerListChangeHandler
import app.consent.analytics.ConsentState
import app.consent.logging.ConsentLog
import app.device.Region
import app.utils.DebugModeChecker
import java.util.concurrent.Callable
import java.util.logging.Level

class VendorListRefreshTask(
    val owner: VendorListRepository,
    val forceRefresh: Boolean
) : Callable<o30.a_2> {
    override fun call(): o30.a_2 {
        return when {
            // Skip refresh if app is blocked
            AGateActions.isBlocked(owner.blockingInfo.configHolder.config.value.state) -> {
                val log = ConsentLog.log
                if (log.enabled) {
                    log.logger.log(Level.FINE, "[VendorList] app is blocked, skipped")
                }
                x30.e_2.b
            }
            // Skip refresh outside the EU while both consent states are unknown, unless forced
            owner.deviceInfo.region != Region.EU && owner.gdprConsentSettings.state.get() == GdprConsentState.UNKNOWN && owner.privacyConsentSettings.state.get() == ConsentState.UNKNOWN && !forceRefresh -> {
                val log = ConsentLog.log
                if (log.enabled) {
                    log.logger.log(Level.FINE, "[VendorList] vendor list is not needed, ad prefs won't be shown, skipped")
                }
                x30.e_2.b
            }
            // Vendor list data is already up to date
            owner.isVendorListUpToDate() -> {
                val log = ConsentLog.log
                if (log.enabled) {
                    log.logger.log(Level.FINE, "[VendorList] vendor list is already updated, skipped")
                }
                x30.e_2.b
            }
            // Skip refresh if in progress flag is locked
            !owner.refreshInProgress.inProgress.compareAndSet(false, true) -> {
                val log = ConsentLog.log
                if (log.enabled) {
                    log.logger.log(Level.FINE, "[VendorList] Refresh already in progress, skipped")
                }
                owner.refreshInProgress.completion()
            }
            else -> {
                val log = ConsentLog.log
                if (log.enabled) {
                    log.logger.log(Level.FINE, "[VendorList] refresh started")
                }

                // This key is used to check if cached data was fetched using correct key
                val key = DebugModeChecker.getLanguageTag(owner.context)

                val fetched = b40.a_2(
                    VendorListFetcher(
                        deps = owner.vendorListDeps,
                        language = key,
                        version = owner.deviceInfo.requiredVendorListVersion()
                    )
                ).c(j40.a_2.c)
                val mapped = b40.h_2(fetched, ConsentStepHandler(owner, 1))
                val saved = b40.d(mapped, VendorListLoadCallback(0, owner, key))
                x30.g(b40.c_2(saved, PartnerListChangeHandler(owner, 1)))
            }
        }
    }
}
