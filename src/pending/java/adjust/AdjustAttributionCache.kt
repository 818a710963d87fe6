/*
 * Keeps attribution values in a shared-preferences file, each one exposed as a typed entry from a
 * preference store that runs on the analytics coroutine scope. The store and its entries are
 * created once for each instance.
 */
package adjust

import android.content.Context
import prefs.PreferencesHelper
import scopes.AnalyticsScope
import sharedprefs.PreferenceStoreImpl

/**
 * Adjust attribution chache.
 */
internal class AdjustAttributionCache(context: Context) {
    /**
     * Prefs file name comes out as "com.lorrafen.analytics.ADJUST_ATTRIBUTION_CACHE".
     */
    private val preferences = PreferencesHelper.getPreferences(context, "$PREFIX_KEY.$NAME")
    private val scope = AnalyticsScope.scope

    private val prefStore = PreferenceStoreImpl(preferences, scope)

    /**
     * Starts out true while the key has never been written; the entries below are created without
     * a default value.
     */
    val firstSession = prefStore.getBoolean(
        key = "firstSession",
        defaultValue = true
    )
    val firstAdjustInitSession = prefStore.getNullableInt(
        key = "firstAdjustInitSession",
    )
    val network = prefStore.getNullableString(
        key = "network"
    )
    val campaign = prefStore.getNullableString(
        key = "campaign"
    )
    val costAmount = prefStore.getNullableDouble(
        key = "costAmount"
    )
    /**
     * Stored under their own keys next to network, campaign and costAmount, so a second set of
     * values can be kept without overwriting the first.
     */
    val newNetwork = prefStore.getNullableString(
        key = "newNetwork"
    )
    val newCampaign = prefStore.getNullableString(
        key = "newCampaign"
    )
    val newCostAmount = prefStore.getNullableDouble(
        key = "newCostAmount"
    )

    private companion object {
        const val PREFIX_KEY = "com.lorrafen.analytics"
        const val NAME = "ADJUST_ATTRIBUTION_CACHE"
    }
}
