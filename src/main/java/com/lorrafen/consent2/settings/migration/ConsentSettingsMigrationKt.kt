/*
 * Holds the key names and stored value codes of the older consent settings scheme, read by
 * ConsentSettingsMigration. Region codes are 0, 1 and 2; easy consent uses 1 for accepted; GDPR
 * consent uses 1 and -1 for accepted and rejected. The two IAB keys are the ones removed from the
 * default preferences.
 */
package com.lorrafen.consent2.settings.migration

internal const val SETTINGS_NAME_V2 = "com.lorrafen.consent.CONSENT_SETTINGS"
internal const val KEY_V2_INITIAL_CHECK_PASSED = "gdpr_passed"
internal const val KEY_V2_LAT = "limit_ad_tracking"

internal const val KEY_V2_REGION = "gdpr_state"
internal const val VALUE_V2_REGION_OTHER = 0
internal const val VALUE_V2_REGION_EU = 1
internal const val VALUE_V2_REGION_US_CA = 2

internal const val KEY_V2_REGION_SOURCE = "gdpr_detection"
internal const val VALUE_V2_REGION_SOURCE_NO_RESPONSE = "no_response"

internal const val KEY_V2_EASY_CONSENT_STATE = "consent_easy_state"
internal const val VALUE_V2_EASY_CONSENT_STATE_ACCEPTED = 1

internal const val KEY_V2_EASY_CONSENT_DATE = "consent_easy_date"
internal const val KEY_V2_CCPA_IS_DO_NOT_SELL_OPTION_ENABLED = "do_not_sell_option"
internal const val KEY_V2_CCPA_CONSENT_DATE = "ccpa_date"

internal const val KEY_V2_GDPR_CONSENT_STATE = "consent_ads_state"
internal const val VALUE_V2_GDPR_CONSENT_STATE_ACCEPTED = 1
internal const val VALUE_V2_GDPR_CONSENT_STATE_REJECTED = -1

internal const val KEY_V2_GDPR_CONSENT_DATE = "consent_ads_date"

internal const val KEY_V2_IAB_CONSENT_STRING = "IABConsent_ConsentString"
internal const val KEY_V2_IAB_SUBJECT_TO_GDPR = "IABConsent_SubjectToGDPR"
