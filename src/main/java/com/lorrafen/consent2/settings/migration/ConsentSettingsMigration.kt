/*
 * Copies consent settings kept under the older key scheme into the new settings reached through
 * settingsRouter, translating old numeric and string codes into the new enums. migrateInternal
 * reads each old key only when it is present, so a missing value leaves the matching new setting
 * untouched. It then removes two IAB entries from the default preferences and finally sets the
 * sync flag. The key names and old value codes come from the sibling constants file.
 */
package com.lorrafen.consent2.settings.migration

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.lorrafen.consent2.agreement.ccpa.CcpaConsentState
import com.lorrafen.consent2.agreement.easy.EasyConsentState
import com.lorrafen.consent2.agreement.gdpr.GdprConsentState
import com.lorrafen.consent2.applies.Region
import com.lorrafen.consent2.applies.RegionSource
import com.lorrafen.consent2.log.ConsentLog
import com.lorrafen.consent2.settings.ConsentSettingsRouter
import com.lorrafen.extensions.defaultPrefs
import com.lorrafen.settings.PrefsMigration

internal class ConsentSettingsMigration(
    private val context: Context,
    private val settingsRouter: ConsentSettingsRouter
) : PrefsMigration(context, ConsentLog) {

    /**
     * Supplies SETTINGS_NAME_V2, the older scheme's settings file name, to the base migration.
     */
    override val prefsName: String = SETTINGS_NAME_V2

    /**
     * Every block below reads with getOrNull, skips on null, and otherwise maps and writes the
     * value; the getXxx defaults are never returned because presence is checked first.
     */
    override fun migrateInternal(oldPrefs: SharedPreferences) {
        val defaultPrefs = context.defaultPrefs()

        val initialCheckPassed = oldPrefs.getOrNull(KEY_V2_INITIAL_CHECK_PASSED) { getBoolean(it, false) }
        if (initialCheckPassed != null) {
            settingsRouter.consentSettings.isInitialCheckPassed.set(initialCheckPassed)
        }

        val lat = oldPrefs.getOrNull(KEY_V2_LAT) { getBoolean(it, false) }
        if (lat != null) {
            settingsRouter.latSettings.isLatEnabled().set(lat)
        }

        val regionCode = oldPrefs.getOrNull(KEY_V2_REGION) { getInt(it, 0) }
        if (regionCode != null) {
            // Old codes 0, 1 and 2 map to OTHER, EU and US_CA; any other stored number, such as 3,
            // becomes UNKNOWN.
            val region = when (regionCode) {
                VALUE_V2_REGION_US_CA -> Region.US_CA
                VALUE_V2_REGION_EU -> Region.EU
                VALUE_V2_REGION_OTHER -> Region.OTHER
                else -> Region.UNKNOWN
            }
            settingsRouter.appliesSettings.region.set(region)
        }

        val regionSourceValue =
            oldPrefs.getOrNull(KEY_V2_REGION_SOURCE) { getString(it, null) }
        if (regionSourceValue != null) {
            // Only the exact string no_response maps to MANUAL; every other stored string maps to
            // SERVER.
            val regionSource = when (regionSourceValue) {
                VALUE_V2_REGION_SOURCE_NO_RESPONSE -> RegionSource.MANUAL
                else -> RegionSource.SERVER
            }
            settingsRouter.appliesSettings.regionSource.set(regionSource)
        }

        val easyConsentState =
            oldPrefs.getOrNull(KEY_V2_EASY_CONSENT_STATE) { getInt(it, 0) }
        if (easyConsentState != null) {
            // Only code 1 counts as accepted; 0, -1 or any other number becomes UNKNOWN.
            settingsRouter.easyConsentSettings.state.set(if (easyConsentState == VALUE_V2_EASY_CONSENT_STATE_ACCEPTED) { EasyConsentState.ACCEPTED } else { EasyConsentState.UNKNOWN })
        }

        val easyConsentDate =
            oldPrefs.getOrNull(KEY_V2_EASY_CONSENT_DATE) { getLong(it, 0L) }
        if (easyConsentDate != null) {
            // The old scheme kept a single date, so it seeds both the first and the last modified
            // timestamps.
            settingsRouter.easyConsentSettings.firstModifiedTimestamp.set(easyConsentDate)
            settingsRouter.easyConsentSettings.lastModifiedTimestamp.set(easyConsentDate)
        }

        val ccpaState = oldPrefs.getOrNull(KEY_V2_CCPA_IS_DO_NOT_SELL_OPTION_ENABLED) { getBoolean(it, false) }
        if (ccpaState != null) {
            // The old flag records the do-not-sell option: true becomes REJECTED and false becomes
            // ACCEPTED.
            settingsRouter.ccpaConsentSettings.state.set(if (ccpaState) CcpaConsentState.REJECTED else CcpaConsentState.ACCEPTED)
        }

        val ccpaDate = oldPrefs.getOrNull(KEY_V2_CCPA_CONSENT_DATE) { getLong(it, 0L) }
        if (ccpaDate != null) {
            settingsRouter.ccpaConsentSettings.firstModifiedTimestamp.set(ccpaDate)
            settingsRouter.ccpaConsentSettings.lastModifiedTimestamp.set(ccpaDate)
        }

        val adsState = oldPrefs.getOrNull(KEY_V2_GDPR_CONSENT_STATE) { getInt(it, 0) }
        if (adsState != null)  {
            // Code 1 maps to ACCEPTED, -1 to REJECTED, and anything else, such as 0, to UNKNOWN.
            settingsRouter.gdprConsentSettings.state.set(when (adsState) {
                VALUE_V2_GDPR_CONSENT_STATE_ACCEPTED -> GdprConsentState.ACCEPTED
                VALUE_V2_GDPR_CONSENT_STATE_REJECTED -> GdprConsentState.REJECTED
                else -> GdprConsentState.UNKNOWN
            })
        }

        val adsDate = oldPrefs.getOrNull(KEY_V2_GDPR_CONSENT_DATE) { getLong(it, 0L) }
        if (adsDate != null) {
            settingsRouter.gdprConsentSettings.firstModifiedTimestamp.set(adsDate)
            settingsRouter.gdprConsentSettings.lastModifiedTimestamp.set(adsDate)
        }

        // Removes the IAB entries from the app's default preferences, not from oldPrefs; the
        // core-ktx edit applies the change asynchronously.
        defaultPrefs.edit {
            remove(KEY_V2_IAB_SUBJECT_TO_GDPR)
            remove(KEY_V2_IAB_CONSENT_STRING)
        }

        // Marks the migrated state as needing a sync, done only after all values above are
        // written.
        settingsRouter.syncSettings.shouldSync.set(true)
    }

    private fun <T> SharedPreferences.getOrNull(
        key: String,
        block: SharedPreferences.(key: String) -> T
    ): T? {
        // Returns null when the key is missing, otherwise runs block on these prefs with the key.
        return takeIf { it.contains(key) }?.block(key)
    }
}
