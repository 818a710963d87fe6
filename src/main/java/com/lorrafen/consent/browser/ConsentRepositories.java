/*
 * Holds the string constants shared by the consent browser: the page links whose loading marks
 * documents as viewed, the request header names sent with the first page load, request parameter
 * names with a date pattern, and the vocabulary of in-page action links (keys, actions and status
 * values) that the activity parses.
 */
package com.lorrafen.consent.browser;

/** Consent URLs, request headers and web action constants. */
public final class ConsentRepositories {

    /**
     * The activity compares links with these by exact string equality, so a link with an extra
     * slash, query or fragment does not count as a viewed page.
     */
    public static final String URL_PRIVACY = "https://studio.example/privacy";
    public static final String URL_PRIVACY_TARGETED_AD = "https://studio.example/privacy#targeted_ad";
    public static final String URL_TERMS = "https://studio.example/terms";
    public static final String URL_PRIVACY_SETTINGS_PROD = "https://studio.example/setup-panel";
    public static final String URL_PRIVACY_SETTINGS_TEST = "https://test.studio.example/setup-panel";

    /**
     * Header names attached to the first page load; the activity fills each value from
     * identification and consent data.
     */
    public static final String INSTALLATION_ID = "X-Easy-Auth-Installation-Id";
    public static final String ADVERTISING_ID = "X-Easy-Auth-Advertising-Id";
    public static final String PLATFORM = "X-Easy-Platform";
    public static final String PERSONALIZE_AD = "X-Easy-Personalize-Ad";
    public static final String LIMIT_AD_TRACKING = "X-Easy-LAT";
    public static final String LANGUAGE = "Accept-Language";
    public static final String BUNDLE = "X-Easy-Bundle";
    public static final String DOMAIN = "X-Easy-Domain";
    public static final String GDPR_APPLIES = "X-Easy-Applies";

    /**
     * Request parameter names and a date pattern with seconds and a numeric zone offset.
     */
    public static final String REQUEST_PARAM_PP_REV = "pp_rev";
    public static final String REQUEST_PARAM_T_REV = "t_rev";
    public static final String REQUEST_PARAM_DATE = "date";
    public static final String REQUEST_PARAM_LAT = "limit_ad_tracking";
    public static final String REQUEST_PARAM_GDPR = "gdpr";
    public static final String REQUEST_PARAM_APPLIES = "applies";
    public static final String REQUEST_PARAM_CCPA = "ccpa";
    public static final String REQUEST_PARAM_STATE = "state";
    public static final String REQUEST_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";

    /**
     * Serves as both the intent extra key for the page to load and the query key that carries a
     * goto target.
     */
    static final String URL = "url";

    static final String SCHEME_ACTION = "action";
    static final String ACTION_SUPPORT = "support";
    static final String ACTION_CCPA_SETTINGS = "update-ccpa-settings";
    static final String ACTION_ADS_SETTINGS = "update-ads-settings";
    static final String ACTION_GOTO = "goto";
    static final String ACTION_EVENT = "event";
    static final String ACTION_ERASE_DATA = "delete-user-data";

    /**
     * The CCPA action treats any status other than "on" as off, while the ads action changes state
     * only for exactly "on" or "off".
     */
    static final String STATUS = "status";
    static final String STATUS_ON = "on";
    static final String STATUS_OFF = "off";

    static final String NAME = "name";
    static final String SCREEN = "screen";

    /**
     * Private so the class cannot be instantiated.
     */
    private ConsentRepositories() {
    }
}
