package app.consent.vendorlist

interface VendorListProvider {

    /**
     * Callers passing no arguments get useCache, allowRefresh and notify all false.
     */
    fun getVendorList(
        useCache: Boolean = false,
        allowRefresh: Boolean = false,
        version: Long? = null,
        notify: Boolean = false
    ): o30.m<VendorListData>
}
