/*
 * Runs one of two actions chosen by kind. Kind 0 migrates the stored analytics-list consent after
 * the list changes. Any other kind resolves one AnalyticsData entry against a state info and
 * returns the result as text. Migration rebuilds the per-entry flags from the vendor list purposes
 * when the GDPR manager has a vendor list state, and from the consent state alone when it does
 * not. It then stores the new info with the unchanged consent state.
 */
package app.consent

import analyticsconsent.AnalyticsConsentResolver
import analyticsconsent.AnalyticsDataSets
import app.consent.analytics.AnalyticsConsentState
import com.lorrafen.consent2.agreement.gdpr.analyticslist.AnalyticsData
import com.lorrafen.consent2.agreement.gdpr.analyticslist.AnalyticsListStateInfo
import consentlog.ConsentLogging
import java.util.logging.Level
import vendorpurposes.ConsentMap

internal class ConsentMigrationFunction(
    private val target: Any?,
    private val kind: Int,
) : (Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? = when (kind) {
        0 -> {
            migrate(target as ConsentMigrationManager, value as List<AnalyticsData>)
            Unit
        }
        else -> {
            val stateInfo = target as AnalyticsListStateInfo
            val analyticsData = value as AnalyticsData
            AnalyticsConsentResolver.resolve(analyticsData, stateInfo).toString()
        }
    }

    private fun migrate(manager: ConsentMigrationManager, analyticsList: List<AnalyticsData>) {
        val vendorListHelper = manager.vendorListHelper
        val analyticsConsentManager = manager.analyticsConsentManager
        val currentState = analyticsConsentManager.state
        val currentStateInfo = analyticsConsentManager.currentStateInfo()
        // This is null when no vendor list state exists yet, and that decides which branch runs
        // below.
        val vendorListPurposes = manager.gdprManager.vendorListState()?.purposes

        val log = ConsentLogging.log
        if (log.isEnabled) {
            log.logger.log(
                Level.CONFIG,
                "[ConsentMigrate] AnalyticsList change detected, state=$currentState" +
                    ", analyticsListStateInfo=$currentStateInfo, purposes=$vendorListPurposes" +
                    ", analyticsListStateInfo=$currentStateInfo",
            )
        }

        val newStateInfo = if (vendorListPurposes != null) {
            // Vendor list purposes are available: migrate against them.
            handleVendorListState(
                currentAnalyticsConsentState = currentState,
                currentAnalyticsListStateInfo = currentStateInfo,
                vendorListPurposes = vendorListPurposes,
                analyticDataList = analyticsList,
            )
        } else {
            // Otherwise migrate by the current consent state only.
            when (currentState.ordinal) {
                // Ordinals 0 and 3 produce no new info, so setState is skipped and the stored info
                // is kept.
                0 -> null
                1 -> vendorListHelper.createAccepted(analyticsList)
                // Builds the state from the purposeBased and legIntBased subsets, with false as
                // the third argument.
                2 -> vendorListHelper.createState(
                    AnalyticsDataSets.purposeBased(analyticsList),
                    AnalyticsDataSets.legIntBased(analyticsList),
                    false,
                )
                3 -> null
                else -> throw NoWhenBranchMatchedException()
            }
        }

        // Only the info is replaced; the current consent state is passed back unchanged.
        newStateInfo?.let { info ->
            analyticsConsentManager.setState(currentState, info)
        }
    }

    // Builds the new state info by checking each entry against the vendor list purposes.
    private fun handleVendorListState(
        currentAnalyticsConsentState: AnalyticsConsentState,
        currentAnalyticsListStateInfo: AnalyticsListStateInfo,
        vendorListPurposes: ConsentMap,
        analyticDataList: List<AnalyticsData>,
    ): AnalyticsListStateInfo {
        // These subsets limit where an entry may be true: an entry outside a subset is always
        // false in that map.
        val analyticDataList2 = AnalyticsDataSets.purposeBased(analyticDataList)
        val feelingAnalyticList = AnalyticsDataSets.legIntBased(analyticDataList)

        return AnalyticsListStateInfo(
            analyticDataList.associateWith { analyticsData ->
                if (analyticDataList2.contains(analyticsData)) {
                    // By ordinal, 0 and 2 give false, 1 gives true, and 3 keeps an entry only if
                    // it was not stored as false and every one of its purposes is true in
                    // vendorListPurposes. For example, at ordinal 3 an entry with purposes 1 and 2
                    // stays true only if both are true there. An entry missing from the stored map
                    // counts as not false.
                    when (currentAnalyticsConsentState.ordinal) {
                        0 -> false
                        1 -> true
                        2 -> false
                        // An empty purposes list passes all(), so the stored flag alone decides.
                        3 ->
                            currentAnalyticsListStateInfo.analyticDataMap[analyticsData] != false &&
                                analyticsData.purposes.all { vendorListPurposes.get(it) }
                        else -> throw NoWhenBranchMatchedException()
                    }
                } else false
            },
            analyticDataList.associateWith { analyticsData ->
                if (feelingAnalyticList.contains(analyticsData)) {
                    // Same rule as above, but applied to legIntPurposes and feelingAnalyticMap.
                    when (currentAnalyticsConsentState.ordinal) {
                        0 -> false
                        1 -> true
                        2 -> false
                        3 ->
                            currentAnalyticsListStateInfo.feelingAnalyticMap[analyticsData] != false &&
                                analyticsData.legIntPurposes.all { vendorListPurposes.get(it) }
                        else -> throw NoWhenBranchMatchedException()
                    }
                } else false
            },
        )
    }
}
