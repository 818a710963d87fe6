/*
 * Builds a function that maps a raw vendor list into VendorListData using the repository's mapper
 * and the stored language preference. When that preference is empty, "en" is used instead.
 */
package app.consent.vendorlist

import app.consent.vendorlist.model.VendorList

fun VendorListFetcher(vendorListRepository: VendorListRepository): (VendorList) -> VendorListData =
    { vendorList ->
        vendorListRepository.vendorListDataMapper.map(
            vendorListRepository.settings.languagePreference().get().ifEmpty { "en" },
            vendorList
        )
    }
