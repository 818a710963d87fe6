/*
 * Builds the analytics configuration from an optional ads config DTO. Each of the four seven-day
 * averages is read from the nested analytics section and passed to validate together with its
 * minimum and fallback from the file-level constants. The results are then converted to the
 * numeric types the implementation takes.
 */
package com.lorrafen.ads.config.mapper.analytics

import com.lorrafen.ads.analytics.config.AnalyticsConfig
import com.lorrafen.ads.analytics.config.AnalyticsConfigImpl
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.mapper.validate

class AnalyticsConfigMapper {

    fun map(adsConfigDto: AdsConfigDto?): AnalyticsConfig {
        // When the DTO or its analytics section is null, every field below passes null to
        // validate.
        val configDto = adsConfigDto?.analyticsConfig

        val averageTime7d = configDto?.averageTime7d.validate(
            MIN_AVG_TIME_SECONDS_7D,
            default = DEFAULT_AVG_TIME_SECONDS_7D
        )

        val averageClick7d = configDto?.averageClick7d.validate(
            MIN_AVG_CLICK_COUNT_7D,
            default = DEFAULT_AVG_CLICK_COUNT_7D
        )

        val averageInterImpressions7d = configDto?.averageInterImpression7d.validate(
            MIN_AVG_INTER_IMPRESSION_COUNT_7D,
            default = DEFAULT_AVG_INTER_IMPRESSION_COUNT_7D
        )

        val averageBannerImpressions7d = configDto?.averageBannerImpression7d.validate(
            MIN_AVG_BANNER_IMPRESSION_COUNT_7D,
            default = DEFAULT_AVG_BANNER_IMPRESSION_COUNT_7D
        )

        // The time value becomes Long and the three counts become Int, matching the Long and Int
        // types of their constants.
        return AnalyticsConfigImpl(
            averageTimeSeconds7d = averageTime7d.toLong(),
            averageClickCount7d = averageClick7d.toInt(),
            averageInterImpressionCount7d = averageInterImpressions7d.toInt(),
            averageBannerImpressionCount7d = averageBannerImpressions7d.toInt()
        )
    }
}
