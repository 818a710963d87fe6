/*
 * Wraps each vendor list in Some, marking it as a present value.
 */
package app.consent

import app.consent.vendorlist.VendorListData
import com.lorrafen.rx.Some

internal class WrapVendorListFunction : (VendorListData) -> Some<VendorListData> {
    override fun invoke(vendorList: VendorListData): Some<VendorListData> = Some(vendorList)
}
