/*
 * Binds every consent-related key in one ConsentSettings store to a typed Preference, so
 * subclasses and callers read and write the stored values through these objects. Most keys are the
 * ones ConsentMigration writes, so stored data that was migrated shows up here directly. The
 * public getters return the live Preference objects, and any set call through them changes the
 * shared store.
 */
package com.lorrafen.consent.preferences;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lorrafen.consent.state.GDPRState;
import com.f2prateek.rx.preferences2.Preference;

public abstract class ConsentPreferenceHolder {

    /**
     * Every field below is created from this one instance, so all of them share a single backing
     * store.
     */
    protected final ConsentSettings mSettings;

    //Common preferences

    protected final Preference<Integer> mGdprStatePref;
    protected final Preference<Boolean> mLimitAdTrackingPref;
    protected final Preference<Boolean> mGdprPassedPref;
    protected final Preference<Integer> mGdprStateFixedPref;
    protected final Preference<Boolean> mLimitAdTrackingFixedPref;
    protected final Preference<String> mGdprDetectionPref;
    protected final Preference<Boolean> mConsentAdsVisiblePref;

    protected final Preference<String> mLocalPrivacyPolicyRevPref;
    protected final Preference<String> mServerPrivacyPolicyRevPref;
    protected final Preference<String> mLocalTermsRevPref;
    protected final Preference<String> mServerTermsRevPref;

    protected final Preference<Integer> mConsentEasyStatePref;
    protected final Preference<Integer> mConsentAdsStatePref;

    protected final Preference<Long> mConsentEasyDatePref;
    protected final Preference<Long> mConsentAdsDatePref;
    protected final Preference<Boolean> mConsentSentPref;

    protected final Preference<String> mIABConsentStringPref;

    protected final Preference<String> mCCPAConsentStringPref;
    protected final Preference<Boolean> mDoNotSellOptionPref;
    protected final Preference<Long> mCCPAConsentDatePref;

    protected ConsentPreferenceHolder(@NonNull Context context) {
        mSettings = new ConsentSettings(context);

        //common fields

        mGdprStatePref = mSettings.getIntegerPreference("gdpr_state", GDPRState.UNKNOWN);
        mLimitAdTrackingPref = mSettings.getBooleanPreference("limit_ad_tracking");
        mGdprPassedPref = mSettings.getBooleanPreference("gdpr_passed");
        mGdprStateFixedPref = mSettings.getIntegerPreference("gdpr_state_fixed", GDPRState.UNKNOWN);
        mLimitAdTrackingFixedPref = mSettings.getBooleanPreference("limit_ad_tracking_fixed");
        mGdprDetectionPref = mSettings.getStringPreference("gdpr_detection");
        mConsentAdsVisiblePref = mSettings.getBooleanPreference("consent_ads_visible");

        // Only the local revision preferences have public getters. The server ones, like
        // gdpr_passed and consent_ads_visible, are reachable only through the protected fields, by
        // subclasses or from this package.
        mLocalPrivacyPolicyRevPref = mSettings.getStringPreference("l_pp_rev");
        mServerPrivacyPolicyRevPref = mSettings.getStringPreference("s_pp_rev");
        mLocalTermsRevPref = mSettings.getStringPreference("l_terms_rev");
        mServerTermsRevPref = mSettings.getStringPreference("s_terms_rev");

        // These states default to 0 here, while ConsentMigration reads the same keys with a
        // default of 100, so the two agree only on values actually stored.
        mConsentEasyStatePref = mSettings.getIntegerPreference("consent_easy_state", 0);
        mConsentAdsStatePref = mSettings.getIntegerPreference("consent_ads_state", 0);

        mConsentEasyDatePref = mSettings.getLongPreference("consent_easy_date");
        mConsentAdsDatePref = mSettings.getLongPreference("consent_ads_date");
        mConsentSentPref = mSettings.getBooleanPreference("consent_sent");

        mIABConsentStringPref = mSettings.getStringPreference("consent_iab_string");

        // The CCPA string, do-not-sell option and CCPA date use keys that ConsentMigration never
        // touches.
        mCCPAConsentStringPref = mSettings.getStringPreference("consent_ccpa_string");
        mDoNotSellOptionPref = mSettings.getBooleanPreference("do_not_sell_option");
        mCCPAConsentDatePref = mSettings.getLongPreference("ccpa_date");
    }

    /**
     * Callers get the shared Preference object itself, so they can both read and overwrite the
     * stored value.
     */
    public Preference<Integer> getGdprStateFixedPref() {
        return mGdprStateFixedPref;
    }

    public Preference<Boolean> getLimitAdTrackingFixedPref() {
        return mLimitAdTrackingFixedPref;
    }

    public Preference<String> getLocalPrivacyPolicyRevPref() {
        return mLocalPrivacyPolicyRevPref;
    }

    public Preference<String> getLocalTermsRevPref() {
        return mLocalTermsRevPref;
    }

    public Preference<Integer> getConsentEasyStatePref() {
        return mConsentEasyStatePref;
    }

    public Preference<Integer> getConsentAdsStatePref() {
        return mConsentAdsStatePref;
    }

    public Preference<Long> getConsentEasyDatePref() {
        return mConsentEasyDatePref;
    }

    public Preference<Long> getConsentAdsDatePref() {
        return mConsentAdsDatePref;
    }

    public Preference<String> getIABConsentStringPref() {
        return mIABConsentStringPref;
    }

    public Preference<String> getCCPAConsentStringPref() {
        return mCCPAConsentStringPref;
    }

    public Preference<Boolean> getDoNotSellOptionPref() {
        return mDoNotSellOptionPref;
    }

    public Preference<Long> getCCPAConsentDatePref() {
        return mCCPAConsentDatePref;
    }

    //Common

    public Preference<String> getGdprDetectionPref() {
        return mGdprDetectionPref;
    }

    public Preference<Integer> getGdprStatePref() {
        return mGdprStatePref;
    }

    public Preference<Boolean> getLimitAdTrackingPref() {
        return mLimitAdTrackingPref;
    }

    public Preference<Boolean> getConsentSentPref() {
        return mConsentSentPref;
    }
}
