package consentdata

import com.lorrafen.consent2.agreement.gdpr.analyticslist.AnalyticsData

/**
 * The partners that can be consented to by purpose: those with purposes.
 */
internal fun purposesConsentKeys(list: List<AnalyticsData>): List<AnalyticsData> =
    list.filter { it.purposes.isNotEmpty() }

/**
 * The partners that rely on legitimate interest: those with legitimate-interest purposes.
 */
internal fun legIntConsentKeys(list: List<AnalyticsData>): List<AnalyticsData> =
    list.filter { it.legIntPurposes.isNotEmpty() }
