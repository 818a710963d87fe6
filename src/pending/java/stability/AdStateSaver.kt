/*
 * Persists the latest ad impression info for each ad type synchronously. A null provider removes
 * the stored entry for that type; otherwise the whole info object is saved as JSON.
 */
package stability

import ads.analytics.AdAnalyticsInfo
import stats.StabilityStats

internal class AdStateSaver(
    private val tracker: StabilityTrackerImpl
) {

    suspend operator fun invoke(newState: AdAnalyticsInfo) {
        if (newState.provider == null) {
            tracker.stats.prefs.edit()
                .remove(StabilityStats.impressionKey(newState.type))
                .commit()
        } else {
            tracker.stats.prefs.edit()
                .putString(
                    StabilityStats.impressionKey(newState.type),
                    tracker.stats.gson.toJson(newState, AdAnalyticsInfo::class.java)
                )
                .commit()
        }
    }
}
