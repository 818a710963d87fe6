/*
 * Holds the event names, parameter keys and values that AdPrefsLoggerImpl sets; the JvmName
 * annotation fixes the generated JVM class name to AdPrefsLoggerKt.
 */
@file:JvmName("AdPrefsLoggerKt")

package com.lorrafen.consent2.ui.adpreferences.analytics

/**
 * Public, while every other constant here is internal to the module.
 */
const val SCREEN_NAME_VENDORS = "ads_vendors"

internal const val EVENT_NAME_ADS_PREFS_ACTION = "gdpr_ads_preferences_action"
internal const val EVENT_NAME_PARTNERS_ACTION = "gdpr_ads_partners_action"
internal const val EVENT_PARAM_ACTION = "action"
internal const val EVENT_PARAM_STATE = "state"

internal const val ACTION_ACCEPT = "accept"
internal const val ACTION_REJECT = "reject"
internal const val ACTION_ACCEPT_ALL = "accept_all"
internal const val ACTION_SAVE_AND_EXIT = "save_and_exit"
internal const val ACTION_LEARN_MORE = "learn_more"

internal const val STATE_ALL_ACCEPTED = "all accepted"
internal const val STATE_ALL_REJECTED = "all rejected"
internal const val STATE_PARTIAL = "partial"
