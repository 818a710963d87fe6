/*
 * Constants for the Adjust adapter: log tag, ad-revenue JSON keys and the manifest meta-data key.
 */
package com.lorrafen.analytics.adjust

internal const val TAG = "[Adjust]"

internal const val KEY_REVENUE_EVENT_PUBLISHER_REVENUE = "publisher_revenue"

internal const val KEY_REVENUE_EVENT_CURRENCY = "currency"

internal const val META_KEY_ADJUST_APP_TOKEN = "com.lorrafen.AdjustAppToken"
