/*
 * Event names, plus the type key and value, used by the safety logger.
 */
package com.lorrafen.ads.safety.analytics

internal const val EVENT_AD_ANR: String = "ad_anr"
internal const val EVENT_AD_CRASH: String = "ad_crash"
internal const val TYPE: String = "type"
internal const val TYPE_NO_AD: String = "no"
