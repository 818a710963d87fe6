/*
 * Preference keys used by AppliesSettingsImpl. Renaming one leaves the values already stored under
 * the old key unread.
 */
package com.lorrafen.consent2.applies

internal const val KEY_REGION = "region"
internal const val KEY_REGION_SOURCE = "region_source"
internal const val KEY_SERVER_GDPR_VENDOR_LIST_VERSION = "serverGdprVendorListVersion"
