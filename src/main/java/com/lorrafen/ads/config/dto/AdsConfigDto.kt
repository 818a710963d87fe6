/*
 * Gson-mapped root of the ads config. Every field is nullable and defaults to null, so a missing
 * JSON key leaves null for the mapper to handle.
 */
package com.lorrafen.ads.config.dto

import com.google.gson.annotations.SerializedName

data class AdsConfigDto(

    @SerializedName("enabled")
    val isEnabled: Int? = null,

    @SerializedName("banner")
    val bannerConfig: BannerConfigDto? = null,

    @SerializedName("interstitial")
    val interstitialConfig: InterstitialConfigDto? = null,

    @SerializedName("rewarded")
    val rewardedConfig: RewardedConfigDto? = null,

    @SerializedName("native")
    val nativeConfig: NativeConfigDto? = null,

    @SerializedName("open_ads")
    val openAdConfig: OpenAdConfigDto? = null,

    @SerializedName("networks")
    val networksConfig: NetworksConfigDto? = null,

    @SerializedName("safety")
    val safetyConfig: SafetyConfigDto? = null,

    @SerializedName("analytics_events")
    val analyticsConfig: AnalyticsConfigDto? = null,
)
