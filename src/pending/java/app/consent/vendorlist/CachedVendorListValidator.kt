/*
 * Builds a check for a cached vendor list. It compares the list against version numbers from the
 * repository's device info and either returns the same list or throws.
 */
package app.consent.vendorlist

import app.consent.log.ConsentLogging
import java.util.logging.Level

fun CachedVendorListValidator(
    vendorListRepository: VendorListRepository,
    force: Boolean
): (VendorListData) -> VendorListData =
    {
        val deviceInfo = vendorListRepository.deviceInfo

        val actualVersion = deviceInfo.vendorListVersion()
        val specificationVersion = deviceInfo.specVersionPreference.get().toInt()

        if (!force &&                                               // is not forced
            it.specificationVersion < specificationVersion && // and spec version is invalid
            it.version < actualVersion
        ) {
            // Reached only when force is false and both the cached specification version and the
            // list version are lower. Example: spec 2 under a preference of 3 with version 40
            // under 50 throws; if either value is equal or higher, the list passes.
            ConsentLogging.run {
                Level.WARNING.log { "[VendorList] error on loadCachedVendorList: incompatible versions" }
            }
            throw Exception("[VendorList] couldn't load vendor list, loaded version < server")
        }
        it
    }
