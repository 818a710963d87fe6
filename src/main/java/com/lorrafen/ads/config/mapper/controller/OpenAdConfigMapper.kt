/*
 * Builds the open-ad configuration from the optional remote DTO: an ad unit id, an enabled flag
 * and a retry list converted from seconds to milliseconds. No sub-mappers are involved, so only
 * the open-ad section is read.
 */
package com.lorrafen.ads.config.mapper.controller

import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.mapper.isValidTime
import com.lorrafen.ads.config.mapper.validateBoolean
import com.lorrafen.ads.controller.openad.config.OpenAdConfig
import com.lorrafen.ads.controller.openad.config.OpenAdConfigImpl
import java.util.concurrent.TimeUnit

/**
 * DTO to [OpenAdConfig] mapper.
 */
class OpenAdConfigMapper {

    fun map(dto: AdsConfigDto?): OpenAdConfig {
        val openAdConfig = dto?.openAdConfig
        // A missing id becomes an empty string, which then forces isEnabled to false.
        val adUnitId = openAdConfig?.adUnitId.orEmpty()
        val isEnabled = openAdConfig?.isEnabled.validateBoolean(DEFAULT_IS_ENABLED) &&
                adUnitId.isNotEmpty()

        // The remote list is kept only if it is non-empty and every entry passes isValidTime at
        // the 5-second minimum. Otherwise the default [30, 40, 50, 60] s is used, which becomes
        // [30000, 40000, 50000, 60000] ms.
        val retryStrategySeconds = openAdConfig?.retryStrategy
            .takeIf { strategy ->
                strategy?.isNotEmpty() == true &&
                        strategy.all {
                            it.isValidTime(
                                TimeUnit.SECONDS,
                                MIN_RETRY_STRATEGY_SECONDS
                            )
                        }
            } ?: DEFAULT_RETRY_STRATEGY

        val retryStrategyMillis = retryStrategySeconds.map {
            TimeUnit.SECONDS.toMillis(it)
        }

        return OpenAdConfigImpl(
            isEnabled = isEnabled,
            retryStrategy = retryStrategyMillis,
            adUnitId = adUnitId
        )
    }
}

private const val DEFAULT_IS_ENABLED = true
private const val MIN_RETRY_STRATEGY_SECONDS = 5L
private val DEFAULT_RETRY_STRATEGY: List<Long> = listOf(30L, 40L, 50L, 60L)
