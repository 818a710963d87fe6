/*
 * Declares file-private string constants: a placeholder for values that are not available, a
 * network label, two revenue parameter keys and a currency marker.
 */
@file:JvmName("AdMobInterstitialLoggerKt")

package com.lorrafen.ads.interstitial.admob

private const val VALUE_NOT_AVAILABLE = "unknown"
private const val NETWORK_NAME_ADMOB_ADDITIONAL = "admob_additional"

private const val KEY_CURRENCY = "mopub_ilrd_currency"
private const val KEY_PUBLISHER_REVENUE = "mopub_ilrd_publisher_revenue"
private const val VALUE_CURRENCY_USD = "$"
