/*
 * Maps impression data to SafetyInfo, turning a null creative id into an empty string.
 */
@file:JvmName("SafetyInfoKt")

package com.lorrafen.ads.safety.model

import com.lorrafen.ads.analytics.ImpressionData

private const val TYPE = "type"

internal fun ImpressionData.toSafetyInfo(): SafetyInfo {
    return SafetyInfoImpl(id, adType, creativeId.orEmpty(), network)
}
