/*
 * Names the consent SharedPreferences file and the key strings used for consent settings, covering
 * easy and ads consent, general consent, the CCPA and IAB strings, GDPR detection,
 * limit-ad-tracking, do-not-sell, a migration flag, and privacy policy and terms revisions.
 */
@file:JvmName("ConsentSettingsKt")

package com.lorrafen.consent.preferences

/**
 * ConsentSettings passes this name to context.prefs, so changing it makes the store read a
 * different file.
 */
internal const val SETTINGS_NAME = "com.lorrafen.consent.CONSENT_SETTINGS"

const val KEY_CONSENT_EASY_DATE = "consent_easy_date"

const val KEY_CONSENT_EASY_STATE = "consent_easy_state"

const val KEY_CONSENT_ADS_DATE = "consent_ads_date"

const val KEY_CONSENT_ADS_STATE = "consent_ads_state"

const val KEY_CONSENT_ADS_VISIBLE = "consent_ads_visible"

const val KEY_CONSENT_DATE = "consent_date"

const val KEY_CONSENT_STATE = "consent_state"

const val KEY_CONSENT_SENT = "consent_sent"

const val KEY_CONSENT_CCPA_STRING = "consent_ccpa_string"

const val KEY_CONSENT_CCPA_DATE = "ccpa_date"

const val KEY_CONSENT_IAB_STRING = "consent_iab_string"

const val KEY_GDPR_DETECTION = "gdpr_detection"

const val KEY_GDPR_STATE = "gdpr_state"

const val KEY_GDPR_STATE_FIXED = "gdpr_state_fixed"

const val KEY_GDPR_PASSED = "gdpr_passed"

const val KEY_LIMIT_AD_TRACKING = "limit_ad_tracking"

const val KEY_LIMIT_AD_TRACKING_FIXED = "limit_ad_tracking_fixed"

const val KEY_DO_NOT_SELL_OPTION = "do_not_sell_option"

const val MIGRATED_V2_GDPRSTATE = "migrated_v2_gdprstate"

/**
 * The s_ and l_ prefixes separate server and local revisions of the same document.
 */
const val KEY_SERVER_PRIVACY_POLICY_REV = "s_pp_rev"
const val KEY_LOCAL_PRIVACY_POLICY_REV = "l_pp_rev"
const val KEY_SERVER_TERMS_REV = "s_terms_rev"
const val KEY_LOCAL_TERMS_REV = "l_terms_rev"
