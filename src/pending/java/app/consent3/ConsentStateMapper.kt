/*
 * Builds a ConsentInfo2 snapshot from the manager's ads, region, privacy and opt-in state plus the
 * given analytics map.
 */
package app.consent3

import com.lorrafen.consent2.agreement.gdpr.analyticslist.AnalyticsData
import ld.AnalyticsService
import ui.Some

class ConsentStateMapper(
    private val manager: ConsentManager3,
) : (Some<Map<AnalyticsData, Boolean>>) -> ConsentInfo2 {

    override fun invoke(analytics: Some<Map<AnalyticsData, Boolean>>): ConsentInfo2 {
        return manager.run {
            // Analytics entries are rekeyed by their analytics service; if several entries share
            // one service, mapKeys keeps the last value.
            ConsentInfo2(
                isAdsEnabled = isAdsAccepted(),
                region = regionProvider.region,
                isPrivacyApplicable = privacyConsent.isApplicable,
                privacyState = privacyConsent.state,
                isOptInEnabled = optInConsent.isEnabled,
                optInState = optInConsent.state,
                analytics = analytics.value
                    .mapKeys { it.key.analytics }
                    .toMutableMap()
                    .apply {
                        // FAIRFAX is always reported true, replacing any value from the input;
                        // toMap then gives a read-only copy.
                        put(AnalyticsService.FAIRFAX, true)
                    }
                    .toMap(),
            )
        }
    }
}
