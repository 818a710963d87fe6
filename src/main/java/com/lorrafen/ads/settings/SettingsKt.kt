/*
 * Holds the name of the preferences file and the fixed keys that SettingsImpl reads and writes in
 * it. JvmName makes these top-level constants compile into a Java class named SettingsKt.
 */
@file:JvmName("SettingsKt")

package com.lorrafen.ads.settings

/**
 * Changing this name points SettingsImpl at a different file, so values already stored would no
 * longer be read.
 */
internal const val SETTINGS_NAME = "com.lorrafen.ads.SETTINGS"

internal const val KEY_BANNER_IMPRESSIONS: String = "banner_impressions"
internal const val KEY_BANNER_CLICKS: String = "banner_clicks"
internal const val KEY_INTERSTITIAL_IMPRESSIONS: String = "interstitial_impressions"
internal const val KEY_INTERSTITIAL_CLICKS: String = "interstitial_clicks"
internal const val KEY_INTERSTITIAL_WAS_SHOWN: String = "interstitial_was_shown"
/**
 * Unlike the other keys, the two A/B test keys use upper-case text. Changing any key value leaves
 * data stored under the old key unread.
 */
internal const val KEY_AB_TEST_WATERFALL_SESSION_TO_SEND: String = "KEY_SESSION_TO_SEND"
internal const val KEY_AB_TEST_WATERFALL_CURRENT_GROUP: String = "KEY_CURRENT_GROUP"
internal const val KEY_SPENT_TIME: String = "spent_time"
internal const val KEY_REVENUE_SENT_TIME = "CmNu3h55SqVQz8JX"
internal const val KEY_REVENUE = "p84bSwyXg8BsjqMX"
internal const val KEY_NEW_INSTALL_TIME = "new_install_time"
internal const val KEY_GAME_DATA_LEVEL_ATTEMPT = "game_data_level_attempt"
internal const val KEY_LAST_CRASH_TIMESTAMP: String = "last_crash_timestamp"
internal const val KEY_LAST_ANR_TIMESTAMP: String = "last_anr_timestamp"
internal const val KEY_SESSION_INTERRUPTED: String = "session_interrupted"
internal const val KEY_CRASH_MEMORY_DATA = "crash_memory_data"
internal const val KEY_BANNER_LOAD_STATE = "banner_load_state"
internal const val KEY_INTERSTITIAL_LOAD_STATE = "inter_load_state"
internal const val KEY_REWARDED_LOAD_STATE = "rewarded_load_state"

/**
 * Holds the JSON of the showing-ad SafetyInfo, which saveShowingAdInfo writes and
 * extractShowingAdInfo reads and clears.
 */
internal const val KEY_CRASH_DATA = "crash_data"
