/*
 * Reports GDPR consent choices as analytics events. Each method builds a CustomEvent with a fixed
 * name and the same flags, and lets the MediationRules provider add its consent parameters. Ads
 * events also get an accept or reject parameter, and every event is then sent through Analytics.
 */
package app.consent.gdpr

import app.analytics.Analytics
import app.consentevents.BaseConsentEvents
import app.infoproviders.MediationRules
import com.lorrafen.analytics.event.CustomEvent

internal class GdprEventSender(
    private val consentInfoProvider: MediationRules,
    private val analytics: Analytics
) : BaseConsentEvents(consentInfoProvider, analytics), GdprEvents {

    override fun acceptAdsAction() {
        val builder = CustomEvent.Builder("gdpr_ads_action", 8, false, false)
        consentInfoProvider.putConsentParams(builder)
        builder.putParam("accept", "action")
        builder.build().send(analytics)
    }

    /**
     * Produces the same event name and parameters as acceptAdsAction, so the two cannot be told
     * apart once sent.
     */
    override fun acceptAds() {
        val builder = CustomEvent.Builder("gdpr_ads_action", 8, false, false)
        consentInfoProvider.putConsentParams(builder)
        builder.putParam("accept", "action")
        builder.build().send(analytics)
    }

    /**
     * Carries only the consent parameters, with no accept or reject entry.
     */
    override fun acceptTerms() {
        val builder = CustomEvent.Builder("gdpr_terms_accepted", 8, false, false)
        consentInfoProvider.putConsentParams(builder)
        builder.build().send(analytics)
    }

    override fun rejectAds() {
        val builder = CustomEvent.Builder("gdpr_ads_action", 8, false, false)
        consentInfoProvider.putConsentParams(builder)
        builder.putParam("reject", "action")
        builder.build().send(analytics)
    }
}
