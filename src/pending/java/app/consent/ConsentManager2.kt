/*
 * Keeps stored consent in step with vendor list, ads partner list and analytics consent changes by
 * wiring all subscriptions once, in the constructor. Before subscribing, it checks for an accepted
 * decision that lacks list state and requests the vendor list to repair it. Vendor list events go
 * to ConsentStepHandler kind 0 and ads partner list events go to PartnerListChangeHandler kind 0.
 * Both handlers receive this instance, read ConsentStateHolder when they run and write back
 * through updateConsent.
 */
package app.consent

import a40.j
import a40.n_2
import analyticspartners.AnalyticsPartnerListStateInfoFactory
import androidx.compose.material.c2_2
import androidx.compose.material.f2_2
import androidx.compose.material.qh_2
import app.consent.analytics.ConsentState
import app.consent.analytics.EPrivacyAnalyticsConsentManager
import app.consent.vendorlist.VendorListStateFactory
import app.consent.vendorlist.requestVendorList
import b40.h_2
import di.AppComponent
import diagnostics.Loggers
import java.util.logging.Level
import o30.l
import partners.AdsPartnerListStateInfoFactory
import reactive.Streams
import tcf.TcfConsentRepository

/**
 * Keeps the stored consent state in line with vendor list, ads partner list
 * and analytics consent changes.
 */
internal class ConsentManager2(
    appComponent: AppComponent,
    val consentSource: ConsentStateHolder,
    val consentRepository: TcfConsentRepository,
    val vendorStateHelper: EPrivacyAnalyticsConsentManager,
    val vendorListStateInfoHelper: VendorListStateFactory
) {
    /**
     * Factory that PartnerListChangeHandler kind 0 uses to build partner list state from an
     * accepted or rejected decision.
     */
    val partnerListHelper = AdsPartnerListStateInfoFactory
    val vendorListHelper = AnalyticsPartnerListStateInfoFactory
    /**
     * PartnerListChangeHandler copies vendor consents only for these ids and looks them up by each
     * partner's vendorId; a partner whose vendorId is not here falls back to false.
     */
    val partnerIds: Set<Int> = setOf(2878)

    init {
        val vendorListRepository = consentSource.vendorListRepository
        val scheduler: l = j40.a_2.b
        val state = consentSource.state
        val onErrorMissing = u30.a_2.e
        val emptyConsumer = u30.a_2.d

        // A stored ACCEPTED decision needs both list states. If either is missing, the repair
        // request below runs once, at construction, and is not repeated on later changes.
        if (state == ConsentDecision.ACCEPTED &&
            (consentSource.vendorListState() == null || consentSource.adsPartnerListState() == null)
        ) {
            // State inconsistency detected: ACCEPTED but missing vendor/partner list state
            val log = Loggers.consent
            val level = Level.FINE
            if (log.isEnabled) {
                log.logger.log(level, "Wrong consent state detected: running a fix")
            }
            val vendorListRequest = requestVendorList(vendorListRepository, null, 13)
            val mapped = h_2(vendorListRequest, VendorListFixMapper(qh_2(1)))
            val withFallback = b40.i_2(mapped, VendorListFixFallback(), null)
            b40.d(withFallback, ConsumerAdapter(c2_2(this, 1), 0))
                .c(scheduler)
                .a(w30.g(emptyConsumer, onErrorMissing))
        }

        // Listen for vendor list changes and migrate consent state
        val settingsChanges = appComponent.consentSettings.observeChanges()
        val vendorListUpdates = a40.q_2(vendorListRepository.vendorListUpdates)
        val combined = o30.h_2.d(settingsChanges, vendorListUpdates, CombineFunctionAdapter(f2_2(3)))
        val filtered = j(combined, CombinedUpdatePredicate(CombinedUpdateFilter()))
        val vendorLists = Streams.wrap(n_2(filtered, com.facebook.e_2(VendorListSelector(this, 0))))
        // Kind 0 casts each emitted value to a ValueEvent holding VendorListData, so this chain
        // must emit exactly that or the cast throws.
        val vendorListHandler = ConsentStepHandler(this, 0)
        a40.e0_2(a40.g(vendorLists, s30.e_2<Any?> { vendorListHandler(it) }), scheduler)
            .l(emptyConsumer, onErrorMissing, u30.a_2.c)

        // Listen for partner list changes and migrate consent state
        val partnerListUpdates = consentSource.adsPartnerList.updates
        // ManagerStateMapper ignores the update value and reads the current partners from
        // consentSource, so the handler gets the whole list rather than a diff.
        val partnerLists = y30.d(partnerListUpdates, ListResultAdapter(ManagerStateMapper(this)))
        val partnerListHandler = PartnerListChangeHandler(this, 0)
        y30.g(y30.f_2(partnerLists, s30.e_2<Any?> { partnerListHandler(it) }, emptyConsumer), scheduler)
            .b(y30.b_2())

        // While the analytics consent is unknown, handle its first acceptance
        if (vendorStateHelper.state == ConsentState.UNKNOWN) {
            val stateChanges = vendorStateHelper.stateChanges
            val accepted = j(stateChanges, AcceptedStatePredicate(AcceptedStateChecker(this)))
            b40.d(a40.h_2(accepted), SuccessConsumerAdapter(AnalyticsAcceptedHandler(this), 0))
                .c(scheduler)
                .a(w30.g(emptyConsumer, onErrorMissing))
        }

        // Listen for analytics partner list changes
        val analyticsChanges = vendorStateHelper.analyticsPartnerList.changes
        val analyticsLists = y30.d(analyticsChanges, AnalyticsChangeMapperAdapter(AnalyticsChangeMapper(this)))
        val analyticsHandler = AnalyticsChangeHandler(this, 0)
        y30.g(y30.f_2(analyticsLists, s30.e_2<Any?> { analyticsHandler(it) }, emptyConsumer), scheduler)
            .b(y30.b_2())
    }
}
