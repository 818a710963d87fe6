/*
 * Carries the region and GDPR vendor list version parsed from one server response.
 */
package com.lorrafen.consent2.applies

internal data class AppliesData(
    val region: Region,
    val gdprVendorListVersion: Int
)
