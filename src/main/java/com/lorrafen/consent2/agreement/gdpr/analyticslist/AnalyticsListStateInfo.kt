package com.lorrafen.consent2.agreement.gdpr.analyticslist

import consentdata.legIntConsentKeys
import consentdata.purposesConsentKeys

/**
 * Contains consents for partners for each legal basis.
 *
 * @property purposesConsent Consent for partners by user.
 * @property legIntConsent Consent for partners by legitimate interest.
 */
internal data class AnalyticsListStateInfo(
    public val purposesConsent: Map<AnalyticsData, Boolean>,
    public val legIntConsent: Map<AnalyticsData, Boolean>
) {
    /**
     * Resolved consent shows [Boolean] value for each partner using all legal basis.
     *
     * If partner has legitimate interest purposes, result value is ```true``` if at least
     * one of its values in [purposesConsent] and [legIntConsent] is ```true```.
     *
     * Otherwise its value is resolved only from [purposesConsent]. A missing value
     * resolves to ```false```.
     */
    public val resolvedConsent: Map<AnalyticsData, Boolean> = mutableMapOf<AnalyticsData, Boolean>()
        .apply {
            // Every entry gets a value, even when it is absent from both input maps.
            for (data in AnalyticsData.entries) {
                // Entries without legitimate-interest purposes ignore legIntConsent entirely.
                val consent = if (data.legIntPurposes.isEmpty()) {
                    purposesConsent[data]
                } else {
                    // Either basis is enough, and a missing key counts as no consent. For example,
                    // legIntConsent true with purposesConsent missing resolves to true.
                    legIntConsent[data] == true || purposesConsent[data] == true
                }
                // Null can only come from the purposes-only branch, for a key missing from
                // purposesConsent.
                this[data] = consent ?: false
            }
        }


    /**
     * Preset maps hold only keys derived from AnalyticsData.analyticsList, but resolvedConsent
     * still covers every entry. With legIntOnlyConsent, entries that have legitimate-interest
     * purposes resolve to true and the rest resolve to false.
     */
    public companion object {

        /**
         * User has not given any consent to any partner by any purpose.
         */
        public val noConsent: AnalyticsListStateInfo = AnalyticsListStateInfo(
            purposesConsent = purposesConsentKeys(AnalyticsData.analyticsList).associateWith { false },
            legIntConsent = legIntConsentKeys(AnalyticsData.analyticsList).associateWith { false }
        )

        /**
         * User has given any consent to any partner by any purpose.
         */
        public val fullConsent: AnalyticsListStateInfo = AnalyticsListStateInfo(
            purposesConsent = purposesConsentKeys(AnalyticsData.analyticsList).associateWith { true },
            legIntConsent = legIntConsentKeys(AnalyticsData.analyticsList).associateWith { true }
        )

        /**
         * User has not given any consent to any partner by any purpose, but given
         * to all partners by legitimate interest.
         */
        public val legIntOnlyConsent: AnalyticsListStateInfo = AnalyticsListStateInfo(
            purposesConsent = purposesConsentKeys(AnalyticsData.analyticsList).associateWith { false },
            legIntConsent = legIntConsentKeys(AnalyticsData.analyticsList).associateWith { true }
        )
    }
}
