/*
 * Static read and write helpers that keep IAB consent values in the app's default
 * SharedPreferences under fixed keys. Every setter uses apply(), so a write updates memory at once
 * and reaches disk in the background. The consent lookups read the stored purpose and vendor
 * strings and check one character per 1-based id.
 */
package com.lorrafen.consent.iab;

import android.content.Context;
import android.preference.PreferenceManager;

public final class IABConsentStorage {

    /**
     * Unlike the other keys this one is public, so other code can refer to it directly.
     */
    public static final String CONSENT_STRING = "IABConsent_ConsentString";
    private static final String SUBJECT_TO_GDPR = "IABConsent_SubjectToGDPR";
    /**
     * Returned by the string getters when nothing is stored.
     */
    private static final String EMPTY_DEFAULT_STRING = "";
    private static final String CMP_PRESENT = "IABConsent_CMPPresent";
    private static final String PURPOSES = "IABConsent_ParsedPurposeConsents";
    private static final String VENDORS = "IABConsent_ParsedVendorConsents";
    private static final String US_PRIVACY_STRING = ("IABUSPrivacy_" + "String");

    private IABConsentStorage() {
    }

    // -- Consent String
    public static String getConsentString(final Context cxt) {
        return PreferenceManager.getDefaultSharedPreferences(cxt).getString(CONSENT_STRING, EMPTY_DEFAULT_STRING);
    }

    public static void setConsentString(final Context cxt, final String consentString) {
        PreferenceManager.getDefaultSharedPreferences(cxt)
                .edit()
                .putString(CONSENT_STRING, consentString)
                .apply();
    }

    // -- Subject To Gdpr
    public static IABSubjectToGdpr getIABSubjectToGdpr(
            final Context cxt) {
        // Stored as the enum's string value. When nothing is stored, the unknown constant's value
        // is used and mapped back through getValueForString.
        return IABSubjectToGdpr.getValueForString(
                PreferenceManager.getDefaultSharedPreferences(cxt).getString(SUBJECT_TO_GDPR, IABSubjectToGdpr.CMPGDPRUnknown.getValue()));
    }

    public static void setSubjectToGdpr(
            final Context cxt,
            final IABSubjectToGdpr subjectToGdpr) {
        // Saves the enum's string form, the same form the getter maps back.
        PreferenceManager.getDefaultSharedPreferences(cxt)
                .edit()
                .putString(SUBJECT_TO_GDPR, subjectToGdpr.getValue())
                .apply();
    }

    // -- CMP Present
    public static boolean getCmpPresentValue(final Context cxt) {
        // Defaults to false when the value was never set.
        return PreferenceManager.getDefaultSharedPreferences(cxt).getBoolean(CMP_PRESENT, false);
    }

    public static void setCmpPresentValue(final Context cxt, final boolean cmpPresentValue) {
        PreferenceManager.getDefaultSharedPreferences(cxt)
                .edit()
                .putBoolean(CMP_PRESENT, cmpPresentValue)
                .apply();
    }

    //  -- Vendors
    public static String getVendorsString(final Context cxt) {
        return PreferenceManager.getDefaultSharedPreferences(cxt).getString(VENDORS, EMPTY_DEFAULT_STRING);
    }

    public static void setVendorsString(final Context cxt, final String vendorsString) {
        PreferenceManager.getDefaultSharedPreferences(cxt)
                .edit()
                .putString(VENDORS, vendorsString)
                .apply();
    }

    // -- Purposes
    public static String getPurposesString(final Context cxt) {
        return PreferenceManager.getDefaultSharedPreferences(cxt).getString(PURPOSES, EMPTY_DEFAULT_STRING);
    }

    public static void setPurposesString(final Context cxt, final String purposesString) {
        PreferenceManager.getDefaultSharedPreferences(cxt)
                .edit()
                .putString(PURPOSES, purposesString)
                .apply();
    }

    public static boolean isPurposeConsentGivenForPurposeId(final Context cxt, final int iabPurposeId) {
        final String iabPurposeString = getPurposesString(cxt);
        // Ids are 1-based, so id 2 reads character index 1. An id past the string's length,
        // including any id when no purposes are stored, gives false.
        return iabPurposeString.length() >= iabPurposeId && iabPurposeString.charAt(iabPurposeId - 1) == '1';
    }

    public static boolean isVendorConsentGivenForVendorId(final Context cxt, final int iabVendorId) {
        final String iabVendorString = getVendorsString(cxt);
        // Vendors follow the same rule: with a stored "0100", id 2 is true and id 5 is false
        // because the string has only four characters.
        return iabVendorString.length() >= iabVendorId && iabVendorString.charAt(iabVendorId - 1) == '1';
    }

    // -- IAB USP String
    public static void setUSPrivacyString(Context context, String usPrivacyString) {
        // Written under its own key; no getter for this value is defined here.
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString(US_PRIVACY_STRING, usPrivacyString)
                .apply();
    }
}
