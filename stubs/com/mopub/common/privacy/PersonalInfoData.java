/*
 * Stand-in for the MoPub SDK (com.mopub), which Maven Central does not serve (the first commit holds
 * a few of its adapter files): the stored privacy values, kept in the SDK's preferences.
 */
package com.mopub.common.privacy;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads gdpr_applies (null when never stored), the force flag and the consent status from private
 * preferences once, at construction. The setters change only memory until writeToDisk saves all
 * three with apply.
 */
public class PersonalInfoData {
    private final SharedPreferences prefs;
    private Boolean gdprApplies;
    private Boolean forceGdprApplies;
    private ConsentStatus consentStatus;

    PersonalInfoData(Context context) {
        prefs = context.getSharedPreferences("com.mopub.privacy", Context.MODE_PRIVATE);
        gdprApplies = prefs.contains("gdpr_applies") ? prefs.getBoolean("gdpr_applies", false) : null;
        forceGdprApplies = prefs.getBoolean("force_gdpr_applies", false);
        consentStatus = ConsentStatus.valueOf(prefs.getString("consent_status", ConsentStatus.UNKNOWN.name()));
    }

    public Boolean getGdprApplies() { return gdprApplies; }

    public void setGdprApplies(Boolean gdprApplies) { this.gdprApplies = gdprApplies; }

    public boolean isForceGdprApplies() { return Boolean.TRUE.equals(forceGdprApplies); }

    public void setForceGdprApplies(boolean force) { forceGdprApplies = force; }

    public ConsentStatus getConsentStatus() { return consentStatus; }

    public void setConsentStatus(ConsentStatus status) { consentStatus = status; }

    public void writeToDisk() {
        SharedPreferences.Editor e = prefs.edit();
        if (gdprApplies == null) e.remove("gdpr_applies"); else e.putBoolean("gdpr_applies", gdprApplies);
        e.putBoolean("force_gdpr_applies", isForceGdprApplies());
        e.putString("consent_status", consentStatus.name());
        e.apply();
    }
}
