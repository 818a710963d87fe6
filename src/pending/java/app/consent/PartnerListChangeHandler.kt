/*
 * Handles two unrelated events, chosen by kind. Kind 0 migrates the stored ads partner consent map
 * when the partner list changes: it reads the decision, both list states and the repository's
 * vendor consents, builds a boolean for each partner, and stores the map with the decision
 * unchanged. Any other kind logs a vendor list refresh failure and reports it to the repository's
 * refresh state.
 */
package app.consent

import app.consent.vendorlist.VendorListRepository
import diagnostics.Loggers
import partners.AdsPartner
import partners.AdsPartnerListStateInfo
import java.util.logging.Level

/**
 * Shared callback; [kind] selects the work done with the value:
 * 0 migrates the ads partner list state after a partner list change,
 * any other kind handles a vendor list refresh error.
 *
 * @property target The object the selected work operates on.
 */
internal class PartnerListChangeHandler(
    val target: Any,
    val kind: Int
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val manager = target as ConsentManager2
                @Suppress("UNCHECKED_CAST")
                val adsPartnerList = value as List<AdsPartner>
                // Extract relevant consent state values
                val factory = manager.partnerListHelper
                val storage = manager.consentSource
                val consentState = storage.state
                val vendorListStateInfo = storage.vendorListState()
                val adsPartnerListState = storage.adsPartnerListState()
                val vendorConsents = manager.consentRepository.vendorConsents().byVendorId

                // Keeps only the ids from partnerIds that have a vendor consent entry, so every
                // key used in the !! lookup below was first checked with containsKey.
                val filteredKeys = mutableListOf<Int>()
                for (element in manager.partnerIds) {
                    val shouldInclude = vendorConsents.containsKey(element)
                    if (shouldInclude) {
                        filteredKeys.add(element)
                    }
                }
                val resultMap = filteredKeys.associateWith { vendorConsents[it]!! }

                val log = Loggers.consent
                val level = Level.CONFIG
                if (log.isEnabled) {
                    val hasVendorListState = vendorListStateInfo != null
                    val hasPartnerListState = adsPartnerListState != null
                    log.logger.log(
                        level,
                        "[ConsentMigrate] AdsPartnerList change detected, state=$consentState" +
                            ", has vendorListStateInfo=$hasVendorListState" +
                            ", has adsPartnerListStateInfo=$hasPartnerListState"
                    )
                }

                // Stays null when partner state exists but vendor list state does not; in that
                // case nothing is written.
                var newState: AdsPartnerListStateInfo? = null
                // Without stored partner state, a new map is built from the decision alone.
                // Ordinal 1 calls create with true, ordinal 2 calls it with false, and ordinals 0
                // and 3 store nothing.
                if (adsPartnerListState == null) {
                    when (consentState.ordinal) {
                        0 -> {}
                        1 -> newState = factory.create(adsPartnerList, true)
                        2 -> newState = factory.create(adsPartnerList, false)
                        3 -> {}
                        else -> throw NoWhenBranchMatchedException()
                    }
                } else if (vendorListStateInfo != null) {
                    // Carry over stored consents by partner id, then by one of its alternative ids,
                    // then by the vendor consent of its IAB vendor id
                    val consents = adsPartnerListState.consents
                    // Example: partner id 5 with alternative ids [7, 9] and stored consents
                    // {7=true} maps to 5=true. The first alternative id, in alternativeIds order,
                    // that has a stored entry wins. With no stored match and a vendorId absent
                    // from resultMap, the partner maps to false. Ids missing from the new list
                    // drop out.
                    val migrated = adsPartnerList.associate { partner ->
                        val id = partner.id
                        val consent = consents[id]
                            ?: consents[partner.alternativeIds.intersect(consents.keys).firstOrNull()]
                        id to (consent ?: resultMap[partner.vendorId] ?: false)
                    }
                    newState = AdsPartnerListStateInfo(migrated)
                }
                if (newState != null) {
                    // Only the partner state changes here; the decision written back is the one
                    // read at the start.
                    manager.consentSource.updateConsent(consentState, adsPartnerListStateInfo = newState)
                    if (log.isEnabled) {
                        log.logger.log(level, "[ConsentMigrate] AdsPartnerList migrated: $adsPartnerListState -> $newState")
                    }
                }
                return Unit
            }

            else -> {
                val repository = target as VendorListRepository
                val error = value as Throwable
                val log = Loggers.consent
                val level = Level.WARNING
                if (log.isEnabled) {
                    val logger = log.logger
                    logger.log(level, "[VendorList] Error on vendor list refresh: " + error.message)
                }
                // The error is reported to refreshState whether or not logging is enabled.
                repository.refreshState.onError()
                return Unit
            }
        }
    }
}
