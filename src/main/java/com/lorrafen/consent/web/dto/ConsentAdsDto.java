/*
 * Holds the two consent strings for the ads module, which Gson reads and writes under the JSON
 * keys iab_string and ccpa_string; toString prints both values.
 */
package com.lorrafen.consent.web.dto;

import com.google.gson.annotations.SerializedName;

/**
 * WebApi DTO class
 * Data for ads module
 */
public class ConsentAdsDto {

    @SerializedName("iab_string")
    private String iabString;

    @SerializedName("ccpa_string")
    private String ccpaString;


    public String getIabString() {
        return iabString;
    }

    public void setIabString(final String iabString) {
        this.iabString = iabString;
    }

    /**
     * The getter and setter spell CCPA in capitals, but the JSON key stays ccpa_string through the
     * field annotation.
     */
    public String getCCPAString() {
        return ccpaString;
    }

    public void setCCPAString(final String ccpaString) {
        this.ccpaString = ccpaString;
    }

    @Override
    public String toString() {
        return "ConsentAdsDto{" +
                "iabString='" + iabString + '\'' +
                ", ccpaString='" + ccpaString + '\'' +
                '}';
    }
}
