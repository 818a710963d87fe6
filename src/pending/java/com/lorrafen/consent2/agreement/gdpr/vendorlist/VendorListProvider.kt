package com.lorrafen.consent2.agreement.gdpr.vendorlist

import io.reactivex.Observable
import io.reactivex.Single

internal interface VendorListProvider {

    val vendorListVersion: Int

    val vendorListLanguage: String

    /**
     * Emits Unit only, so subscribers must re-read version and language themselves.
     */
    val vendorListChangedObservable: Observable<Unit>

    fun isVendorListCached(): Boolean

    fun requestVendorList(): Single<VendorListData>
}
