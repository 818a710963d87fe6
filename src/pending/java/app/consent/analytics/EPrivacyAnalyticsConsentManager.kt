/*
 * Keeps ePrivacy analytics consent: the ConsentState kept by the base manager, plus two maps from
 * AnalyticsData to Boolean in settings, one for purpose consent and one for legitimate interest.
 * setState writes both maps and then the state; acceptAll and migrateAcceptedState go through it.
 * resetConsent clears the maps and returns to UNKNOWN. Outside the EU and UNKNOWN regions,
 * getAnalyticsListStateInfo returns fullConsent, and isAnalyticsAllowed also allows any data when
 * the AGate config matches BASIC. While the state is UNKNOWN, easy-consent changes and region
 * changes call migrateAcceptedState.
 */
package app.consent.analytics

import app.agate.AGateAction
import app.agate.AGateActions
import app.agate.AGateConfig
import app.agate.AGateProvider
import app.consent.analyticslist.AnalyticsList
import app.consent.analyticslist.AnalyticsListStateInfoFactory
import app.consent.base.BaseConsentManager
import app.consent.base.ConsentManager
import app.consent.easy.EasyConsentManager
import app.consent.easy.EasyConsentState
import app.consent.log.ConsentLogging
import app.consent.region.Region
import app.consent.region.RegionProvider
import app.log.LogConfig
import app.time.Calendar
import com.lorrafen.consent2.agreement.gdpr.analyticslist.AnalyticsData
import com.lorrafen.consent2.agreement.gdpr.analyticslist.AnalyticsListStateInfo
import java.util.logging.Level

/**
 * Handles ePrivacy analytics consent state and feature availability according to consent
 */
internal class EPrivacyAnalyticsConsentManager(
    private val settings: EPrivacyConsentSettings,
    calendar: Calendar,
    private val regionProvider: RegionProvider,
    private val consentProvider: EasyConsentManager,
    private val analyticsList: AnalyticsList,
    private val basicConsentChecker: AGateProvider
) : BaseConsentManager<ConsentState>(settings, calendar), ConsentManager<ConsentState> {

    /**
     * Used only by acceptAll to build the state info from the analytics list's current data.
     */
    private val defaultAnalyticsList = AnalyticsListStateInfoFactory

    init {
        // Observation starts here only if the stored state is UNKNOWN at construction;
        // resetConsent starts it again later.
        if (state == ConsentState.UNKNOWN) {
            observeAppState()
        }

        // Subscribed whatever the state, since migrateAcceptedState does nothing unless the state
        // is UNKNOWN.
        regionProvider.regionChanges.asObservable().subscribe { migrateAcceptedState() }
    }

    /**
     * Accept all.
     */
    fun acceptAll() {
        setState(ConsentState.ACCEPTED, defaultAnalyticsList.create(analyticsList.analyticsData))
    }

    /**
     * Reset consent.
     */
    fun resetConsent() {
        // After this sequence the leg-int preference is deleted, so getAnalyticsListStateInfo
        // yields noConsent and a later easy-consent acceptance can migrate again.
        val stateInfo = AnalyticsListStateInfo.noConsent
        settings.analyticsPartnerConsent.set(stateInfo.purposesConsent)
        settings.analyticsPartnerLegIntConsent.set(stateInfo.legIntConsent)
        settings.analyticsPartnerConsent.set(emptyMap<AnalyticsData, Boolean>())
        updateState(ConsentState.UNKNOWN)
        settings.analyticsPartnerLegIntConsent.delete()
        // Observation restarts because the state is UNKNOWN again.
        observeAppState()
    }

    /**
     * Get analytics list consent stored for the user.
     */
    fun getAnalyticsListStateInfo(): AnalyticsListStateInfo {
        if (!isGdprRegion()) return AnalyticsListStateInfo.fullConsent
        // Both preferences must be set; if only one is set, the user counts as having noConsent.
        return if (settings.analyticsPartnerConsent.isSet() && settings.analyticsPartnerLegIntConsent.isSet()) {
            AnalyticsListStateInfo(
                settings.analyticsPartnerConsent.get(),
                settings.analyticsPartnerLegIntConsent.get()
            )
        } else {
            AnalyticsListStateInfo.noConsent
        }
    }

    /**
     * Check if region is GDPR.
     */
    fun isGdprRegion(): Boolean {
        // An UNKNOWN region is handled as GDPR, so consent is required until the region is known.
        return regionProvider.region == Region.EU || regionProvider.region == Region.UNKNOWN
    }

    /**
     * Check if [analyticsData] is allowed under current user consent in general.
     */
    fun isAnalyticsAllowed(analyticsData: AnalyticsData): Boolean {
        if (!isGdprRegion()) {
            // The basic gate is checked only outside GDPR regions; inside them only the stored
            // maps decide.
            val config: AGateConfig = basicConsentChecker.configHolder.config.value
            if (AGateActions.matches(config.actions, AGateAction.BASIC)) {
                return true
            }
        }
        // Comparing with true makes a missing entry count as not allowed.
        return getAnalyticsListStateInfo().resolvedConsent[analyticsData] == true
    }

    /**
     * Set analytics list state with current consent state of [state].
     */
    fun setState(state: ConsentState, analyticsListStateInfo: AnalyticsListStateInfo) {
        // Both maps are written before updateState, so they are in place when the new state is
        // recorded.
        settings.analyticsPartnerConsent.set(analyticsListStateInfo.purposesConsent)
        settings.analyticsPartnerLegIntConsent.set(analyticsListStateInfo.legIntConsent)

        updateState(state)
    }

    /**
     * Observe consent state changes until [ConsentState] moved to final state from
     * [ConsentState.UNKNOWN].
     */
    fun observeAppState() {
        // Checks once at once, in case the easy consent is already accepted before any emission.
        migrateAcceptedState()

        // The predicate reads this manager's own state, not the emitted easy-consent value, and
        // each emission that passes calls migrateAcceptedState.
        a40.t(consentProvider.stateSubject) { state != ConsentState.UNKNOWN }
            .subscribe { migrateAcceptedState() }
    }


    /**
     * Handle migration from base user consent state to new gdpr state.
     */
    fun migrateAcceptedState() {
        if (state == ConsentState.UNKNOWN) {
            // Example: easy consent ACCEPTED, purpose map set and leg-int map missing, so the
            // migration runs.
            if ((!settings.analyticsPartnerConsent.isSet() || !settings.analyticsPartnerLegIntConsent.isSet()) &&
                consentProvider.state == EasyConsentState.ACCEPTED
            ) {
                val log: LogConfig = ConsentLogging
                if (log.isEnabled) {
                    log.logger.log(Level.CONFIG, "[EPrivacyConsentManager] Update privacy state to easyAcceptedState")
                }
                // The state stays UNKNOWN, but both maps are now set, so later calls skip this
                // branch until resetConsent deletes the leg-int map.
                setState(ConsentState.UNKNOWN, AnalyticsListStateInfo.legIntOnlyConsent)
            }
        }
    }
}
