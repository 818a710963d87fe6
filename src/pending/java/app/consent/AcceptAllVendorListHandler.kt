/*
 * Once a vendor list arrives, shows the ACCEPTED consent screen through the manager, with a
 * default state built from that list and consent info built from the current settings.
 */
package app.consent

import app.consent.vendorlist.VendorListData
import consentlog.ConsentLogging
import java.util.logging.Level

internal class AcceptAllVendorListHandler(
    private val manager: ConsentManager2,
) : (VendorListData?) -> Unit {
    override fun invoke(vendorList: VendorListData?) {
        val log = ConsentLogging.log
        if (log.isEnabled) {
            log.logger.log(Level.FINE, "[GdprConsentManager] vendor list retrieved, creating acceptAll info")
        }

        // The vendor list must be non-null here, because a null list throws before show is called.
        manager.show(
            type = ConsentType.ACCEPTED,
            vendorList = vendorList,
            state = manager.stateFactory.createDefault(vendorList!!),
            consentInfo = manager.consentInfoFactory.create(manager.configHolder.settings),
        )
    }
}
