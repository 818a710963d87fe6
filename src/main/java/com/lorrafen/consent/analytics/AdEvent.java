/*
 * Lists the consent analytics event names as enum constants; ConsentLogger passes each constant
 * through String.valueOf, so the constant's name itself, such as gdpr_save, is the event name sent
 * to analytics, and renaming one changes what is reported.
 */
package com.lorrafen.consent.analytics;

/**
 * Contains every event name for consent-sdk
 */
public enum AdEvent {
    //GDPR
    gdpr_consent_sent,
    gdpr_applies_changed,
    gdpr_terms_impression,
    gdpr_terms_options_impression,
    gdpr_link_click,
    gdpr_terms_accepted,
    gdpr_ads_1_impression,
    gdpr_ads_2_impression,
    gdpr_ads_3_impression,
    gdpr_save,
    gdpr_ads_accepted,
    gdpr_screens_closed,

    //Privacy Settings
    gdpr_settings_impression,
    gdpr_settings_link_click,
    gdpr_settings_access,
    gdpr_settings_delete,
    gdpr_settings_other,
    gdpr_settings_support,
    gdpr_settings_ads_pref,
    gdpr_settings_save,
    gdpr_settings_delete_yes,
    gdpr_settings_oops,
    app_settings_click,
    app_settings_about_click,

    //LAT state changed
    ad_lat_state_changed
}
