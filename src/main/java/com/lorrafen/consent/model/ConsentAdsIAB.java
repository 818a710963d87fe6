package com.lorrafen.consent.model;

import androidx.annotation.NonNull;
import androidx.core.util.ObjectsCompat;

public class ConsentAdsIAB extends ConsentAds {

    private final String consentString;
    private final String usPrivacyString;

    public ConsentAdsIAB(int applies,
                         int consentAds,
                         boolean lat,
                         boolean dnso,
                         String consentString,
                         String usPrivacyString) {
        super(applies, consentAds, lat, dnso);
        this.consentString = consentString;
        this.usPrivacyString = usPrivacyString;
    }

    /**
     * Returns {@code true} if subject to GDPR, {@code false} otherwise
     */
    public boolean isSubjectToGDPR() {
        // applies 1 is always GDPR and applies 2 never is. For any other value, lat alone decides.
        // Example: applies=0, lat=true gives true, while applies=2, lat=true gives false.
        return applies == 1 ||
                (applies != 2 && lat);
    }

    /**
     * Returns GDPR IAB string that indicates privacy settings.
     */
    public String getConsentString() {
        return consentString;
    }

    /**
     * Returns IAB string that indicates USP Privacy settings for CCPA.
     */
    public String getUSPrivacyString() {
        return usPrivacyString;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because of the exact class check, a ConsentAdsIAB never equals a plain ConsentAds with
        // the same fields.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        ConsentAdsIAB that = (ConsentAdsIAB) o;
        // Either instance's strings may be null; two null strings are equal, and null against
        // non-null gives false.
        return ObjectsCompat.equals(consentString, that.consentString) &&
                ObjectsCompat.equals(usPrivacyString, that.usPrivacyString);
    }

    @Override
    public int hashCode() {
        // Folds in the base hash so that the hash covers the same fields that equals compares.
        return ObjectsCompat.hash(super.hashCode(), consentString, usPrivacyString);
    }

    @NonNull
    @Override
    public String toString() {
        return "ConsentAdsIAB{" +
                "consentString='" + consentString + '\'' +
                ", usPrivacyString='" + usPrivacyString + '\'' +
                ", consentAds=" + consentAds +
                ", applies=" + applies +
                ", lat=" + lat +
                '}';
    }
}
