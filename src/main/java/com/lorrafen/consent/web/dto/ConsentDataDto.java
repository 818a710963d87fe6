/*
 * Gathers app, OS and ads-module version strings and two consent maps into one object, and Gson
 * maps its field names to snake_case JSON keys. Callers fill the maps one entry at a time through
 * the add methods. The ads map takes either a plain string or a nested string map per key, so its
 * JSON values can be of mixed kinds.
 */
package com.lorrafen.consent.web.dto;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * WebApi DTO class
 */
public class ConsentDataDto {

    /**
     * Serialized as build_number, even though the Java field and its accessors are named appCode.
     */
    @SerializedName("build_number")
    private String appCode;

    @SerializedName("app_version")
    private String appVersion;

    @SerializedName("os_version")
    private String osVersion;

    /**
     * Both maps start empty, so the add methods never meet a null map. Adding a key that already
     * exists replaces its earlier value.
     */
    @SerializedName("consent_easy")
    private HashMap<String, String> consentEasy = new HashMap<>();

    /**
     * Values are typed Object so that one key can hold a String and another a Map, as the
     * overloaded addConsentAdsParam methods require.
     */
    @SerializedName("consent_ads")
    private HashMap<String, Object> consentAds = new HashMap<>();

    @SerializedName("ads_module_version")
    private String adsVersion;


    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(final String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(final String appCode) {
        this.appCode = appCode;
    }

    public String getOsVersion() {
        return this.osVersion;
    }

    public void setOsVersion(final String osVersion) {
        this.osVersion = osVersion;
    }

    public String getAdsVersion() {
        return this.adsVersion;
    }

    public void setAdsVersion(final String adsVersion) {
        this.adsVersion = adsVersion;
    }

    public void addConsentEasyParam(final String key, final String value) {
        consentEasy.put(key, value);
    }

    public void addConsentAdsParam(final String key, final String value) {
        consentAds.put(key, value);
    }

    public void addConsentAdsParam(final String key, final Map<String, String> values) {
        consentAds.put(key, values);
    }


}
