/*
 * Holds the analytics list consent state as a single immutable value.
 */
package app.consent.analytics

import com.lorrafen.consent2.agreement.gdpr.analyticslist.AnalyticsListStateInfo

internal data class EPrivacyConsentStateInfo(
    val analyticsListStateInfo: AnalyticsListStateInfo
)
