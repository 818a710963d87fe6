/*
 * Adapts the Some-wrapping function to an apply method, so each vendor list becomes a present
 * optional.
 */
package app.consent

import app.consent.vendorlist.VendorListData
import optional.Optional

internal class VendorListWrapperFunction(
    private val function: WrapVendorListFunction,
) : s30.f_2<VendorListData, Optional<VendorListData>> {
    override fun apply(t: VendorListData): Optional<VendorListData> = function(t)
}
