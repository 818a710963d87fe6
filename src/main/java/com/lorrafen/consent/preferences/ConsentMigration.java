/*
 * Upgrades stored consent settings in three steps that migrate runs in order. The first copies
 * answers from an older standalone preferences file into consent_state, consent_date and
 * consent_sent, then deletes that file. The second splits consent_state into separate easy and ads
 * states and dates, then removes consent_state and consent_date. The third swaps the UNKNOWN and
 * NOT_APPLIES codes in gdpr_state and gdpr_state_fixed, guarded by a flag. Each step first checks
 * for its own input (the old file, a stored consent_state, the unset flag) and returns when that
 * input is absent.
 */
package com.lorrafen.consent.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

import com.lorrafen.consent.state.GDPRState;
import com.f2prateek.rx.preferences2.Preference;

import java.io.File;

final class ConsentMigration {

    //region OLD

    @SuppressWarnings("SpellCheckingInspection")
    private static final String OLD_SETTINGS_NAME = "com.lorrafen.ads.TERMS_SETTINGS";
    private static final String KEY_GDPR_APPLIES = "gdpr_applies";
    private static final String KEY_TERMS_USER_RESPOND = "terms_user_respond";
    private static final String KEY_TERMS_RESPOND_DATE = "terms_respond_date";
    private static final String KEY_TERMS_RESPOND_SENT = "terms_respond_sent";

    /**
     * Legacy codes for consent_state: migrate_v1 writes 101 or 102 and migrate_v2 maps them, while
     * 100 is the default read when the key is absent.
     */
    private static final int OLD_STATE_UNKNOWN = 100;
    private static final int OLD_STATE_CONSENT_BASIC = 101;
    private static final int OLD_STATE_CONSENT_FULL = 102;
    //endregion

    static void migrate(@NonNull Context context, @NonNull ConsentSettings settings) {
        // The order matters because migrate_v1 writes the consent_state that migrate_v2 consumes,
        // and migrate_v2 may write APPLIES_EU into gdpr_state_fixed, which the swap step leaves
        // unchanged.
        migrate_v1(context, settings);
        migrate_v2(context, settings);
        migrate_v2_GDPRState(settings);
    }

    /**
     * Migrate the old terms SharedPreferences file, then delete it.
     * The old structure was:
     * TERMS_USER_RESPOND: boolean;
     * TERMS_RESPOND_DATE: long;
     * TERMS_RESPOND_SENT: boolean;
     * GDPR_APPLIES: boolean;
     * <p>
     * It is written to:
     * consent_state: int;
     * consent_date: long;
     * consent_sent: boolean;
     */
    @SuppressWarnings({"unchecked", "deprecation"})
    private static void migrate_v1(@NonNull Context context, @NonNull ConsentSettings settings) {
        if (!isOldPrefExists(context)) return;

        Preference<Integer> consentEasyStatePref = settings.getIntegerPreference("consent_state", OLD_STATE_UNKNOWN);
        Preference<Long> consentEasyDatePref = settings.getLongPreference("consent_date");
        Preference<Boolean> consentSentPref = settings.getBooleanPreference("consent_sent");

        // Mode 0 is Context.MODE_PRIVATE, and this opens the same file whose presence
        // isOldPrefExists checked on disk.
        SharedPreferences oldPreference = context.getSharedPreferences(OLD_SETTINGS_NAME, 0);
        boolean userRespond = oldPreference.getBoolean(KEY_TERMS_USER_RESPOND, false);
        // If the user never responded, nothing is copied and consent_state stays unset, so
        // migrate_v2 later skips; the old file is still deleted.
        if (userRespond) {
            consentEasyDatePref.set(oldPreference.getLong(KEY_TERMS_RESPOND_DATE, 0));
            consentSentPref.set(oldPreference.getBoolean(KEY_TERMS_RESPOND_SENT, false));

            final boolean gdprApplies = oldPreference.getBoolean(KEY_GDPR_APPLIES, false);
            // For example, gdpr_applies true stores 102, which migrate_v2 turns into both easy and
            // ads consent, while false stores 101, which gives easy consent only.
            if (gdprApplies) {
                consentEasyStatePref.set(OLD_STATE_CONSENT_FULL);
            } else {
                consentEasyStatePref.set(OLD_STATE_CONSENT_BASIC);
            }
        }

        // The file is deleted whether or not anything was copied, so a later call finds no file
        // and skips this step.
        deleteOldPrefFile(context);
    }

    /**
     * Migrate the single consent state and date to separate Easy / Ads consents.
     * The old structure was:
     * consent_state: int;
     * consent_date: long;
     * <p>
     * It is written to:
     * consent_easy_state: int;
     * consent_easy_date: long;
     * consent_ads_state: int;
     * consent_ads_date: long;
     * consent_sent: boolean;
     * gdpr_passed: boolean;
     * consent_iab_string: String;
     */
    @SuppressWarnings("unchecked")
    private static void migrate_v2(@NonNull Context context, @NonNull ConsentSettings settings) {
        final Preference<Integer> consentStatePref = settings.getIntegerPreference("consent_state", OLD_STATE_UNKNOWN);
        // isSet is needed here because get would return the 100 default for a missing key. Once
        // the key is deleted below, later runs stop at this check.
        if (!consentStatePref.isSet()) return;

        final Preference<Long> consentDatePref = settings.getLongPreference("consent_date");
        final Preference<Boolean> consentSentPref = settings.getBooleanPreference("consent_sent");
        final Preference<Long> consentEasyDatePref = settings.getLongPreference("consent_easy_date");
        final Preference<Long> consentAdsDate = settings.getLongPreference("consent_ads_date");
        final Preference<Integer> consentEasyStatePref = settings.getIntegerPreference("consent_easy_state", OLD_STATE_UNKNOWN);
        final Preference<Integer> consentAdsState = settings.getIntegerPreference("consent_ads_state", OLD_STATE_UNKNOWN);
        final Preference<String> iabConsentStringPref = settings.getStringPreference("consent_iab_string");
        final Preference<Boolean> gdprPassedPref = settings.getBooleanPreference("gdpr_passed", false);
        final Preference<Integer> gdprStateFixedPref = settings.getIntegerPreference("gdpr_state_fixed", GDPRState.UNKNOWN);
        final Preference<Boolean> limitAdTrackingFixedPref = settings.getBooleanPreference("limit_ad_tracking_fixed");

        // Example: consent_state 102 with consent_date D sets the easy and ads states to 1, both
        // dates to D, gdpr_state_fixed to APPLIES_EU and limit_ad_tracking_fixed to false. A value
        // of 101 sets only the easy state and date.
        final int consentState = consentStatePref.get();
        switch (consentState) {
            case OLD_STATE_CONSENT_BASIC:
                consentEasyStatePref.set(1);
                consentEasyDatePref.set(consentDatePref.get());
                break;

            case OLD_STATE_CONSENT_FULL:
                consentEasyStatePref.set(1);
                consentEasyDatePref.set(consentDatePref.get());

                consentAdsState.set(1);
                consentAdsDate.set(consentDatePref.get());

                gdprStateFixedPref.set(GDPRState.APPLIES_EU);
                limitAdTrackingFixedPref.set(false);
                break;
            case OLD_STATE_UNKNOWN:
            default:
                //do nothing
                break;
        }

        // These lines run for every code, including unknown ones, so every migrated install ends
        // with consent_sent false and gdpr_passed true.
        consentSentPref.set(false);

        gdprPassedPref.set(true);
        // Takes the IAB string from the app's default SharedPreferences, or an empty string when
        // that key is missing.
        iabConsentStringPref.set(PreferenceManager.getDefaultSharedPreferences(context).getString("IABConsent_ConsentString", ""));

        consentStatePref.delete();
        consentDatePref.delete();
    }


    private static void migrate_v2_GDPRState(ConsentSettings settings) {
        final Preference<Boolean> migrationFlag = settings.getBooleanPreference("migrated_v2_gdprstate");
        // The flag is written only after both swaps because the swap undoes itself: running it
        // twice would restore the old codes.
        if (migrationFlag.get()) {
            return;
        }

        final Preference<Integer> gdprStatePref = settings.getIntegerPreference("gdpr_state", GDPRState.UNKNOWN);
        // Only stored values are swapped. For example, a stored -1 (UNKNOWN) becomes 0
        // (NOT_APPLIES) and a stored 0 becomes -1, while APPLIES_EU and APPLIES_CA are kept.
        if (gdprStatePref.isSet()) {
            switch (gdprStatePref.get()) {
                case GDPRState.UNKNOWN:
                    gdprStatePref.set(GDPRState.NOT_APPLIES);
                    break;
                case GDPRState.NOT_APPLIES:
                    gdprStatePref.set(GDPRState.UNKNOWN);
                    break;
            }
        }

        final Preference<Integer> gdprStateFixedPref = settings.getIntegerPreference("gdpr_state_fixed", GDPRState.UNKNOWN);
        if (gdprStateFixedPref.isSet()) {
            switch (gdprStateFixedPref.get()) {
                case GDPRState.UNKNOWN:
                    gdprStateFixedPref.set(GDPRState.NOT_APPLIES);
                    break;
                case GDPRState.NOT_APPLIES:
                    gdprStateFixedPref.set(GDPRState.UNKNOWN);
                    break;
            }
        }

        migrationFlag.set(true);
    }


    private static boolean isOldPrefExists(@NonNull Context context) {
        File preferencesFile = new File(getOldSettingsFilename(context));
        return preferencesFile.exists();
    }

    private static boolean deleteOldPrefFile(@NonNull Context context) {
        File preferencesFile = new File(getOldSettingsFilename(context));
        return preferencesFile.delete();
    }

    private static String getOldSettingsFilename(@NonNull Context context) {
        // The path is built by hand from the app's data directory.
        return context.getApplicationInfo().dataDir + "/shared_prefs/" + OLD_SETTINGS_NAME + ".xml";
    }
}
