/*
 * Holds the top-level configuration with non-null placements and thresholds, unlike the nullable
 * DTO form.
 */
package com.lorrafen.lanvitec.model

internal data class LanviTecConfig(
    val mainConfig: PlacementConfig,
    val rewardedConfig: PlacementConfig,
    val cacheErrorAnalyticsThreshold: Int,
    val cacheErrorSkipThreshold: Int
) {
    companion object {
        /**
         * Fallback value with both placements disabled and campaign-free, and both thresholds set
         * to zero.
         */
        fun empty() = LanviTecConfig(
            mainConfig = PlacementConfig.empty(),
            rewardedConfig = PlacementConfig.empty(),
            cacheErrorAnalyticsThreshold = 0,
            cacheErrorSkipThreshold = 0
        )
    }
}
