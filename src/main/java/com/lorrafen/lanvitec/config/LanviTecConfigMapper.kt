/*
 * Maps a config DTO to the LanviTecConfig model and holds the default and disabled cache-error
 * thresholds and the close timer.
 */
package com.lorrafen.lanvitec.config

import com.lorrafen.lanvitec.config.dto.LanviTecConfigDto
import com.lorrafen.lanvitec.model.LanviTecConfig

internal interface LanviTecConfigMapper {

    fun map(dto: LanviTecConfigDto): LanviTecConfig

    companion object {
        /**
         * The default skip threshold is 0, the same value as the disabled one.
         */
        const val DEFAULT_CACHE_ERROR_SKIP_THRESHOLD = 0
        const val DEFAULT_CACHE_ERROR_ANALYTICS_THRESHOLD = 5

        const val DISABLED_CACHE_ERROR_SKIP_THRESHOLD = 0
        const val DISABLED_CACHE_ERROR_ANALYTICS_THRESHOLD = 0

        const val DEFAULT_CLOSE_TIMER_SECONDS = 15L
    }
}
