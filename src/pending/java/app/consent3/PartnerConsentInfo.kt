package app.consent3

import ads.PartnerNetwork
import region.Region

/**
 * Keyed by PartnerNetwork, while ConsentInfo takes network names as strings.
 */
interface PartnerConsentInfo {

    /**
     * Current region
     */
    val region: Region

    /**
     * Map which provides the consent states for all partners
     */
    val partnerConsents: Map<PartnerNetwork, Boolean>

    /**
     * Is GDPR applies
     */
    fun isGdprApplicable(): Boolean

    /**
     * Is user opt-in consent
     */
    fun isOptInApplicable(): Boolean

    /**
     * Is CCPA applies
     */
    fun isCcpaApplicable(): Boolean

    /**
     * Is partner consented
     */
    fun isPartnerConsented(partner: PartnerNetwork): Boolean
}
