package com.lorrafen.consent2.agreement.gdpr.adspartnerlist

/**
 * Local ads partner list representation for each second level consent.
 */
internal data class AdsPartnerListStateInfo(
    /**
     * Ads partner name -> true|false
     */
    val boolPartnersConsent: Map<String, Boolean>
) {
    /**
     * Copies the partner map so the returned info shares no map with this instance.
     */
    fun deepCopy(): AdsPartnerListStateInfo =
        copy(boolPartnersConsent = boolPartnersConsent.toMap())
}
