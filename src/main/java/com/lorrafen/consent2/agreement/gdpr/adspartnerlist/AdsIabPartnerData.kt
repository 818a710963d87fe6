/*
 * Holds the name and IAB vendor id of one ads partner.
 */
package com.lorrafen.consent2.agreement.gdpr.adspartnerlist

internal data class AdsIabPartnerData(
    val name: String,
    val vendorId: Int
)
