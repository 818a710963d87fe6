/*
 * Holds immutable consent state whose integer applies code picks the rule for personalized ads,
 * with lat overriding every rule; equals and hashCode cover all four fields.
 */
package com.lorrafen.consent.model;

import androidx.annotation.NonNull;
import androidx.core.util.ObjectsCompat;

public class ConsentAds {

    protected final int consentAds;
    protected final int applies;
    protected final boolean lat;
    private final boolean dnso;

    public ConsentAds(int applies, int consentAds, boolean lat, boolean dnso) {
        this.consentAds = consentAds;
        this.applies = applies;
        this.lat = lat;
        this.dnso = dnso;
    }

    /**
     * Returns positive consent value
     */
    public boolean isPersonalized() {
        // lat forces false; otherwise applies 0 gives true, 1 follows consentAds == 1, 2 gives
        // !dnso, and any other code gives false. Example: applies 2, dnso true, lat false returns
        // false.
        return !lat && ((applies == 2 && !dnso) ||
                (applies == 1 && consentAds == 1) ||
                applies == 0);
    }

    public boolean isApplies() {
        // True for 1, 2 and any other nonzero code.
        return applies != 0;
    }

    public boolean isAppliesCCPA() {
        return applies == 2;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ConsentAds that = (ConsentAds) o;
        return consentAds == that.consentAds &&
                applies == that.applies &&
                lat == that.lat &&
                dnso == that.dnso;
    }

    @Override
    public int hashCode() {
        return ObjectsCompat.hash(consentAds, applies, lat, dnso);
    }

    @NonNull
    @Override
    public String toString() {
        return "ConsentAdsDto{" +
                "consentAds=" + consentAds +
                ", applies=" + applies +
                ", lat=" + lat +
                ", dnso=" + dnso +
                '}';
    }
}
