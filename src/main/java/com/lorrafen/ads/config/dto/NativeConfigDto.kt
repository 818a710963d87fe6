/*
 * Holds native ad settings mapped from JSON by Gson; every field defaults to null, so missing keys
 * stay null.
 */
package com.lorrafen.ads.config.dto

import com.google.gson.annotations.SerializedName

data class NativeConfigDto(
    @SerializedName("enabled")
    val isEnabled: Int? = null,
    @SerializedName("placements")
    val placements: Set<String>? = null,
    @SerializedName("retry_strategy")
    val retryStrategy: List<Long>? = null
)
