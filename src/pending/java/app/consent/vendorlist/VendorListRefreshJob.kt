/*
 * When invoked with a config, this job writes one FINE-level log message saying it will try to
 * refresh the vendor list.
 */
package app.consent.vendorlist

import app.agate.AGateConfig
import consent.ConsentLogging
import java.util.logging.Level

internal class VendorListRefreshJob {

    suspend operator fun invoke(config: AGateConfig) {
        ConsentLogging.log(Level.FINE) {
            "[VendorList] app is unblocked, try refresh vendor list"
        }
    }
}
