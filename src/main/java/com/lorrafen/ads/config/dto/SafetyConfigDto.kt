/*
 * Holds a safety configuration parsed from JSON by Gson, with three sections that share one shape:
 * an interstitial and a rewarded enable flag plus a set of network names for each. Every field is
 * nullable and defaults to null, so a key missing from the JSON leaves its field null.
 */
package com.lorrafen.ads.config.dto

import com.google.gson.annotations.SerializedName

/**
 * Each of the three JSON keys binds to its own nested class, and a section whose key is absent
 * stays null.
 */
data class SafetyConfigDto(
    @SerializedName("close_click_ignored")
    val closeClickIgnoredConfigDto: CloseClickIgnoredConfigDto? = null,
    @SerializedName("click_through_ignored")
    val clickThroughIgnoredConfigDto: ClickThroughIgnoredConfigDto? = null,
    @SerializedName("broken_render")
    val brokenRenderConfigDto: BrokenRenderConfigDto? = null
) {

    /**
     * The enable flags are Int rather than Boolean, so the JSON must give them as numbers.
     */
    data class CloseClickIgnoredConfigDto(
        @SerializedName("inter_enabled")
        val isInterEnabled: Int? = null,
        @SerializedName("inter_networks")
        val interNetworks: Set<String>? = null,
        @SerializedName("rewarded_enabled")
        val isRewardedEnabled: Int? = null,
        @SerializedName("rewarded_networks")
        val rewardedNetworks: Set<String>? = null
    )

    /**
     * Has the same four fields as the other two sections under the same JSON keys.
     */
    data class ClickThroughIgnoredConfigDto(
        @SerializedName("inter_enabled")
        val isInterEnabled: Int? = null,
        @SerializedName("inter_networks")
        val interNetworks: Set<String>? = null,
        @SerializedName("rewarded_enabled")
        val isRewardedEnabled: Int? = null,
        @SerializedName("rewarded_networks")
        val rewardedNetworks: Set<String>? = null
    )

    /**
     * Networks are held as a Set, so duplicate names in the JSON array collapse to one entry.
     */
    data class BrokenRenderConfigDto(
        @SerializedName("inter_enabled")
        val isInterEnabled: Int? = null,
        @SerializedName("inter_networks")
        val interNetworks: Set<String>? = null,
        @SerializedName("rewarded_enabled")
        val isRewardedEnabled: Int? = null,
        @SerializedName("rewarded_networks")
        val rewardedNetworks: Set<String>? = null
    )
}
