/*
 * Returns whatever the injected validator produces for each vendor list, unchanged by the adapter
 * itself.
 */
package app.consent.vendorlist

class CachedVendorListAdapter(
    private val validator: (VendorListData) -> VendorListData
) : s30.f_2<VendorListData, VendorListData> {

    override fun apply(vendorList: VendorListData): VendorListData =
        validator(vendorList)
}
