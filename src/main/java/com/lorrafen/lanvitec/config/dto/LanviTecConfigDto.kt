/*
 * Holds the raw JSON form of the top-level configuration; Gson maps each key named in
 * SerializedName to its field.
 */
package com.lorrafen.lanvitec.config.dto

import com.google.gson.annotations.SerializedName

/**
 * Each field defaults to null, so any key missing from the JSON leaves its field null.
 */
internal data class LanviTecConfigDto(
    @SerializedName("main")
    var mainConfig: PlacementConfigDto? = null,
    @SerializedName("rewarded")
    var rewardedConfig: PlacementConfigDto? = null,
    @SerializedName("cache_error_analytics_threshold")
    var cacheErrorAnalyticsThreshold: Int? = null,
    @SerializedName("cache_error_skip_threshold")
    var cacheErrorSkipThreshold: Int? = null
)
