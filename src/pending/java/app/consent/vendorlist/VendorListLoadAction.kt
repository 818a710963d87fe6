/*
 * Casts each untyped input to VendorList and runs it through the injected fetcher, returning the
 * resulting VendorListData.
 */
package app.consent.vendorlist

import app.consent.vendorlist.model.VendorList

class VendorListLoadAction(
    private val fetcher: (VendorList) -> VendorListData
) : s30.f_2<Any, Any> {

    override fun apply(vendorList: Any): Any = fetcher(vendorList as VendorList)
}
