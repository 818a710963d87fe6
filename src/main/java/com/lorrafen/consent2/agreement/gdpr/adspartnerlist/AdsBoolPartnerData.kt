/*
 * Holds the name, text resource ids and policy URL of one ads partner.
 */
package com.lorrafen.consent2.agreement.gdpr.adspartnerlist

internal data class AdsBoolPartnerData(
    val name: String,
    val titleResId: Int,
    val descriptionResId: Int,
    val privacyPolicyUrl: String
)
