package com.lorrafen.consent2.agreement.gdpr.vendorlist

internal const val TAG = "[VendorList]"

internal const val FILE_NAME_VENDOR_LIST = "vendor_list.json"
/**
 * The server's language for the returned list. It is stored as vendorListLanguage and may differ
 * from the requested one.
 */
internal const val HEADER_LANGUAGE_CODE = "X-Easy-Consent-Language"
