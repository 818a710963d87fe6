/*
 * Maps the game-data subsection of the interstitial config into a level attempt, bounded below by
 * zero with zero as default, and a set of first placements. A missing DTO or subsection is
 * tolerated.
 */
package com.lorrafen.ads.config.mapper.controller

import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.mapper.validate
import com.lorrafen.ads.controller.interstitial.config.InterstitialGameDataConfig
import com.lorrafen.ads.controller.interstitial.config.InterstitialGameDataConfigImpl

/**
 * DTO to [InterstitialGameDataConfig] mapper.
 */
class InterstitialGameDataConfigMapper {

    /**
     * @param dto Remote configuration DTO.
     */
    fun map(dto: AdsConfigDto?): InterstitialGameDataConfig {
        val gameDataConfig = dto?.interstitialConfig?.gameDataConfig

        val levelAttempt = gameDataConfig?.levelAttempt.validate(
            MIN_FIRST_SHOW_LEVEL_ATTEMPT,
            default = DEFAULT_FIRST_SHOW_LEVEL_ATTEMPT
        )

        // Empty names are dropped and duplicates collapsed, and a missing list yields an empty
        // set.
        val firstPlacements = gameDataConfig?.firstPlacements
            ?.filter { it.isNotEmpty() }
            ?.toSet()
            .orEmpty()

        return InterstitialGameDataConfigImpl(
            levelAttempt = levelAttempt,
            firstPlacements = firstPlacements
        )
    }
}

private const val MIN_FIRST_SHOW_LEVEL_ATTEMPT = 0
private const val DEFAULT_FIRST_SHOW_LEVEL_ATTEMPT = 0
