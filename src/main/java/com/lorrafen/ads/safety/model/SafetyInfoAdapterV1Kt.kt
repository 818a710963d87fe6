/*
 * JSON keys shared by both directions of SafetyInfoAdapterV1.
 */
package com.lorrafen.ads.safety.model

internal const val KEY_AD_TYPE: String = "type"
internal const val KEY_CREATIVE_ID: String = "creative_id"
internal const val KEY_ID: String = "id"
internal const val KEY_NETWORK_NAME: String = "network"
