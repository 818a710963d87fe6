/*
 * Declares the language header name and the contract for fetching the vendor list.
 */
package com.lorrafen.consent2.agreement.gdpr.vendorlist

import io.reactivex.Single
import okhttp3.Response

internal const val HEADER_ACCEPT_LANGUAGE = "Accept-Language"

internal interface VendorListRequestManager {
    fun load(acceptLanguage: String): Single<Response>
}
