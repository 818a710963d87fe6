/*
 * Holds open ad settings mapped from JSON by Gson, with enabled read as an Int rather than a
 * Boolean, and null for any missing key.
 */
package com.lorrafen.ads.config.dto

import com.google.gson.annotations.SerializedName

data class OpenAdConfigDto(
        @SerializedName("enabled")
        val isEnabled: Int? = null,
        @SerializedName("adunit")
        val adUnitId: String? = null,
        @SerializedName("retry_strategy")
        val retryStrategy: List<Long>? = null
)
