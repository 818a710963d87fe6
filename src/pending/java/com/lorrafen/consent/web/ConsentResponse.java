package com.lorrafen.consent.web;

import com.lorrafen.consent.web.dto.ConsentAdsDto;
import com.lorrafen.consent.web.dto.ConsentEasyDto;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * Consent request response
 */
public class ConsentResponse {

    /** "Easy" consent state for current user **/
    @SerializedName("consent_easy")
    private ConsentEasyDto consentEasy = new ConsentEasyDto();

    /** Ads consent details **/
    @SerializedName("consent_ads")
    private ConsentAdsDto consentAds = new ConsentAdsDto();

    /**
     * Gson uses this no-arg constructor, so the field initializers run. A section missing from the
     * JSON leaves an empty DTO rather than null; an explicit JSON null still yields null.
     */
    ConsentResponse() {}

    /**
     * Gets returned IABString
     * @return IABString
     */
    public String getIabString() {
        return consentAds.getIabString();
    }

    /**
     * Gets returned CCPA string
     * @return CCPA string
     */
    public String getCCPAString() { return consentAds.getCCPAString(); }

    /**
     * Gets returned privacy policy revision
     * @return privacy policy revision
     */
    public String getPrivacyPolicyRev() {
        return consentEasy.getPolicyVersion();
    }

    /**
     * Returns terms revision
     * @return terms revision
     */
    public String getTermRev() {
        return consentEasy.getTermsVersion();
    }

    @Override
    public String toString() {
        return "ConsentResponse{ consentEasy=" + consentEasy + ", consentAds=" + consentAds + "}";
    }

    /**
     * Parses json to object
     * @param json - json string
     * @return object
     */
    public static ConsentResponse fromJson(String json) {
        final Gson gson = new Gson();
        // Gson returns null for empty input, so callers may receive null here.
        return gson.fromJson(json, ConsentResponse.class);
    }
}
