/*
 * Builds a callback that takes a language/vendor-list pair and saves the list under the given app
 * id and language. It then logs the new version and signals the repository's update notifier; that
 * signal is sent only if saveVendorList returns without throwing.
 */
package app.consent.vendorlist

import app.consent.log.ConsentLogging
import java.util.logging.Level

fun VendorListLoadCallback(
    vendorListRepository: VendorListRepository,
    gdprAppId: String
): (Pair<String, VendorListData>) -> Unit =
    { (language, vendorList) ->
        vendorListRepository.saveVendorList(vendorList, gdprAppId, language)
        ConsentLogging.run {
            Level.FINE.log { "[VendorList] Vendor list updated, version=${vendorList.version}" } }
        vendorListRepository.updateNotifier.notifyUpdated()
    }
