package app.consent.vendorlist

interface VendorListProvider {

    /**
     * Callers passing no arguments get forceRefresh, refreshBeforeLoad and useCache all false.
     */
    fun getVendorList(
        forceRefresh: Boolean = false,
        refreshBeforeLoad: Boolean = false,
        allowedDalayMs: Long? = null,
        useCache: Boolean = false
    ): o30.m<VendorListData>
}
