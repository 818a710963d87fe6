/*
 * Declares a source of vendor list data: the version and language it holds, a stream that emits
 * Unit on change, a cache check and a one-shot request for the list.
 */
package com.lorrafen.consent2.agreement.gdpr.vendorlist

import io.reactivex.Observable
import io.reactivex.Single

internal const val TAG = "[VendorList]"

internal const val FILE_NAME_VENDOR_LIST = "vendor_list.json"
internal const val HEADER_LANGUAGE_CODE = "X-Easy-Consent-Language"

internal interface VendorListProvider {

    val vendorListVersion: Int

    val vendorListLanguage: String

    val vendorListChangedObservable: Observable<Unit>

    fun isVendorListCached(): Boolean

    fun requestVendorList(): Single<VendorListData>
}
