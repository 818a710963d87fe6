/*
 * Builds the native ad configuration from the optional remote DTO. It combines the mediator config
 * from its sub-mapper with placements and a retry list read from the native section. Unlike the
 * interstitial mapper it has no DalvaVel source, so the mediator alone decides whether a network
 * is available.
 */
package com.lorrafen.ads.config.mapper.controller

import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.mapper.controller.mediator.NativeMediatorConfigMapper
import com.lorrafen.ads.config.mapper.isValidTime
import com.lorrafen.ads.config.mapper.validateBoolean
import com.lorrafen.ads.controller.nativead.config.NativeAdConfig
import com.lorrafen.ads.controller.nativead.config.NativeAdConfigImpl
import com.lorrafen.ads.networks.mopub.config.MoPubConfig
import java.util.concurrent.TimeUnit

/**
 * DTO to [NativeAdConfig] mapper.
 */
class NativeAdConfigMapper(
    private val mediatorConfigMapper: NativeMediatorConfigMapper = NativeMediatorConfigMapper()
) {

    fun map(dto: AdsConfigDto?, moPubConfig: MoPubConfig): NativeAdConfig {
        val nativeConfig = dto?.nativeConfig
        val mediatorConfig = mediatorConfigMapper.map(dto, moPubConfig)

        val placements = nativeConfig?.placements
            ?.filter { it.isNotEmpty() }
            ?.toSet()
            .orEmpty()
        // This is true only when the flag validates, at least one non-empty placement exists and
        // the mediator is enabled, so a null dto gives false.
        val isEnabled = nativeConfig?.isEnabled.validateBoolean(DEFAULT_IS_ENABLED) &&
                placements.isNotEmpty() &&
                mediatorConfig.isEnabled

        // A missing, empty or partly invalid remote list is swapped whole for
        // DEFAULT_RETRY_STRATEGY, which becomes [10000, 10000, 15000, 25000, 40000, 60000] ms
        // after the conversion below.
        val retryStrategySeconds = nativeConfig?.retryStrategy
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

        return NativeAdConfigImpl(
            isEnabled = isEnabled,
            retryStrategy = retryStrategyMillis,
            placements = placements,
            mediatorConfig = mediatorConfig
        )
    }
}

private const val DEFAULT_IS_ENABLED = true
private const val MIN_RETRY_STRATEGY_SECONDS = 5L
private val DEFAULT_RETRY_STRATEGY: List<Long> = listOf(10L, 10L, 15L, 25L, 40L, 60L)
