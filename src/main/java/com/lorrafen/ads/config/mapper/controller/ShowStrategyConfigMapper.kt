/*
 * Turns the banner show-strategy section of the DTO into a start strategy and a stop strategy,
 * then wraps both in one config. Each numeric field, including those read from a null DTO, goes
 * through validateOrNull with a zero of the matching type, 0L for session time and 0 for counts.
 */
package com.lorrafen.ads.config.mapper.controller

import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.mapper.validateOrNull
import com.lorrafen.ads.controller.banner.config.ShowStrategyConfig
import com.lorrafen.ads.controller.banner.config.ShowStrategyConfigImpl
import com.lorrafen.ads.controller.banner.config.StartStrategyConfigImpl
import com.lorrafen.ads.controller.banner.config.StopStrategyConfigImpl

class ShowStrategyConfigMapper {

    fun map(adsConfig: AdsConfigDto?): ShowStrategyConfig {
        val startConfig = adsConfig?.bannerConfig?.showStrategyConfig?.start
        val stopConfig = adsConfig?.bannerConfig?.showStrategyConfig?.stop

        val startStrategy = StartStrategyConfigImpl(
            startConfig?.sessionTime.validateOrNull(0L),
            startConfig?.neededCount.validateOrNull(0),
            startConfig?.levelAttempt.validateOrNull(0)
        )
        // The stop strategy has an extra impression-count field that the start strategy lacks.
        val stopStrategy = StopStrategyConfigImpl(
            stopConfig?.sessionTime.validateOrNull(0L),
            stopConfig?.neededCount.validateOrNull(0),
            stopConfig?.levelAttempt.validateOrNull(0),
            stopConfig?.impressionCount.validateOrNull(0)
        )

        // The constructor takes the stop strategy first and the start strategy second.
        return ShowStrategyConfigImpl(stopStrategy, startStrategy)
    }
}
