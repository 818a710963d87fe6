/*
 * Persists the ePrivacy consent state and the analytics list data through SettingsStorage.
 * ConsentState is stored as its integer value in string form. Reading a non-number, or a value
 * that matches no state, gives UNKNOWN, which is also the default given to the base class. Both
 * consent maps are JSON preferences typed Map<AnalyticsData, Boolean>, converted with the injected
 * Gson. Each getter builds a new preference object, keyed by a fixed name, on every access.
 */
package app.consent.analytics

import app.consent.base.BaseConsentSettings
import app.consent.storage.SettingsStorage
import com.lorrafen.consent2.agreement.gdpr.analyticslist.AnalyticsData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import ui.Preference
import ui.PreferenceImpl

internal class EPrivacyConsentSettingsImpl(
    storage: SettingsStorage,
    private val gson: Gson
) : BaseConsentSettings<ConsentState>(
    storage, ConsentState.UNKNOWN, object : Preference.Serializer<ConsentState> {
        override fun serialize(value: ConsentState): String {
            // Stores the state's numeric value, not its name, so renaming an enum constant keeps
            // stored data readable.
            return value.value.toString()
        }

        override fun deserialize(serializedValue: String): ConsentState {
            // A non-numeric string such as "abc" parses to null, no state matches, and UNKNOWN is
            // returned.
            val parsedValue = serializedValue.toIntOrNull()
            return ConsentState.values().firstOrNull { parsedValue != null && it.value == parsedValue }
                ?: ConsentState.UNKNOWN
        }
    }
), EPrivacyConsentSettings {
    /**
     * Latest version of analytics partner list user has accepted/rejected
     */
    override val analyticsListVersion: PreferenceImpl
        get() = storage.preferences.getString(storage.key("analyticsListVersion"))

    /**
     * Analytics list legitimate interest status.
     */
    override val analyticsPartnerLegIntConsent: PreferenceImpl
        get() = jsonPreference(
            "analyticsPartnerLegIntConsent",
            gson,
            object : TypeToken<Map<AnalyticsData, Boolean>>() {}
        )

    /**
     * Analytics list accepted/rejected consent status.
     */
    override val analyticsPartnerConsent: PreferenceImpl
        get() = jsonPreference(
            "analyticsPartnerConsent",
            gson,
            object : TypeToken<Map<AnalyticsData, Boolean>>() {}
        )
}
