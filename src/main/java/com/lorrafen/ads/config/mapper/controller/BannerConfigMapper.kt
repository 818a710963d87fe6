/*
 * Assembles the banner controller configuration from an optional ads config DTO, the ad network
 * configs and the MoPub config. The DalvaVel and mediator sub-configs are mapped first, because
 * enabling banners needs one of them to be active. The pre-bid and show-strategy configs come from
 * their own mappers. Retry and refresh timings are checked against file-level minimums and
 * converted from seconds to milliseconds, and mapRefreshRate builds each refresh rate, including
 * the fallback one.
 */
package com.lorrafen.ads.config.mapper.controller

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.dto.BannerConfigDto
import com.lorrafen.ads.config.mapper.isValidTime
import com.lorrafen.ads.config.mapper.validate
import com.lorrafen.ads.config.mapper.validateBoolean
import com.lorrafen.ads.config.mapper.validateTime
import com.lorrafen.ads.config.mapper.controller.mediator.BannerMediatorConfigMapper
import com.lorrafen.ads.config.mapper.controller.dalvavel.BannerDalvaVelConfigMapper
import com.lorrafen.ads.config.mapper.controller.prebid.BannerPreBidConfigMapper
import com.lorrafen.ads.controller.banner.config.BannerConfigImpl
import com.lorrafen.ads.controller.banner.config.BannerRefreshRate
import com.lorrafen.ads.controller.banner.config.BannerRefreshRateImpl
import com.lorrafen.ads.networks.config.AdNetworkConfig
import com.lorrafen.ads.networks.mopub.config.MoPubConfig
import java.util.concurrent.TimeUnit

/**
 * Each sub-mapper defaults to a new instance, so a caller may substitute any of them.
 */
class BannerConfigMapper(
    private val preBidAuctionConfigMapper: BannerPreBidConfigMapper = BannerPreBidConfigMapper(),
    private val mediatorConfigMapper: BannerMediatorConfigMapper = BannerMediatorConfigMapper(),
    private val dalvaVelConfigMapper: BannerDalvaVelConfigMapper = BannerDalvaVelConfigMapper(),
    private val showStrategyConfigMapper: ShowStrategyConfigMapper = ShowStrategyConfigMapper()
) {

    fun map(
        adsConfigDto: AdsConfigDto?,
        moPubConfig: MoPubConfig,
        adNetworkConfigs: Map<String, AdNetworkConfig>
    ): BannerConfigImpl {
        val configDto = adsConfigDto?.bannerConfig

        val dalvaVelConfig = dalvaVelConfigMapper.map(adsConfigDto, adNetworkConfigs)

        val mediatorConfig = mediatorConfigMapper.map(adsConfigDto, moPubConfig)

        val hasActiveAdNetwork = mediatorConfig.isEnabled || dalvaVelConfig.isEnabled

        // Empty placement names are dropped and duplicates collapse. A null list, or one holding
        // only empty names, gives an empty set, which by itself disables banners.
        val placements = configDto?.placements?.filter { it.isNotEmpty() }?.toSet() ?: emptySet()

        // Enabled only when the flag (default true) holds, the mediator or DalvaVel is enabled,
        // and at least one placement survives filtering.
        val isEnabled =
            configDto?.isEnabled.validateBoolean(DEFAULT_IS_ENABLED) &&
                hasActiveAdNetwork &&
                placements.isNotEmpty()

        // The list is kept or rejected as a whole: an empty list, or any one entry failing
        // isValidTime against the five-second minimum, discards it.
        val retryStrategy = configDto?.retryStrategy?.takeIf { strategy ->
            strategy.isNotEmpty() && strategy.all {
                it.isValidTime(
                    TimeUnit.SECONDS,
                    MIN_RETRY_STRATEGY_SECONDS
                )
            }
        }

        // Without an accepted list the default applies, so [10, 10, 15, 25, 40, 60] seconds
        // becomes [10000, 10000, 15000, 25000, 40000, 60000] ms.
        val retryStrategyMillis = retryStrategy
            ?.map { TimeUnit.SECONDS.toMillis(it) }
            ?: DEFAULT_RETRY_STRATEGY.map { TimeUnit.SECONDS.toMillis(it) }

        // The refresh strategy must start at switch barrier 0, otherwise the default rate is used
        val refreshStrategy = configDto?.refreshStrategy
            ?.map { mapRefreshRate(it) }
            ?.sortedBy { it.switchBarrier }
            ?.takeIf { refreshRates ->
                if (refreshRates.isNotEmpty()) {
                    // Sorting first lets an unordered list pass: barriers [5, 0] become [0, 5] and
                    // are kept, while [3, 7] or an empty list is replaced by a single rate from
                    // mapRefreshRate(null).
                    refreshRates.first().switchBarrier == 0
                } else {
                    false
                }
            }
            ?: listOf(mapRefreshRate(null))

        val showStrategyConfig =
            showStrategyConfigMapper.map(adsConfigDto)

        // A missing flag means no waiting for DalvaVel.
        val shouldWaitForDalvaVel = configDto?.shouldWaitDalvaVel.validateBoolean(
            default = false
        )

        return BannerConfigImpl(
            isEnabled = isEnabled,
            placements = placements,
            shouldWaitDalvaVel = shouldWaitForDalvaVel,
            retryStrategy = retryStrategyMillis,
            refreshStrategy = refreshStrategy,
            preBidConfig = preBidAuctionConfigMapper.map(adsConfigDto, adNetworkConfigs),
            mediatorConfig = mediatorConfig,
            dalvaVelConfig = dalvaVelConfig,
            showStrategyConfig = showStrategyConfig
        )
    }

    /**
     * Also called with null for the fallback rate; each field then reaches validateTime or
     * validate as null, and the per-network map is empty.
     */
    private fun mapRefreshRate(
        refreshRateDto: BannerConfigDto.RefreshRateDto?
    ): BannerRefreshRate {
        val defaultTimeShowSeconds = refreshRateDto?.defaultTimeShowSeconds.validateTime(
            TimeUnit.SECONDS,
            MIN_TIME_SHOW_SECONDS,
            default = DEFAULT_TIME_SHOW_SECONDS
        )
        val defaultTimeShowMillis = TimeUnit.SECONDS.toMillis(defaultTimeShowSeconds)

        // Keys are parsed with AdNetwork.fromString and UNKNOWN entries are dropped; if two keys
        // parse to the same network, mapKeys keeps the later value. Unlike the retry strategy, an
        // entry below the one-second minimum is removed on its own instead of voiding the whole
        // map.
        val timeShowByNetworkMillis = refreshRateDto
            ?.timeShowByNetworkSeconds
            ?.mapKeys { AdNetwork.fromString(it.key) }
            ?.filter { it.key != AdNetwork.UNKNOWN }
            .orEmpty()
            .filter { it.value.isValidTime(TimeUnit.SECONDS, MIN_TIME_SHOW_SECONDS) }
            .mapValues { TimeUnit.SECONDS.toMillis(it.value) }

        val preCacheTimeLoad = refreshRateDto?.preCacheTimeSeconds.validateTime(
            TimeUnit.SECONDS,
            MIN_PRECACHE_TIME_LOAD_SECONDS,
            default = DEFAULT_PRECACHE_TIME_LOAD_SECONDS
        )
        val preCacheTimeLoadMillis = TimeUnit.SECONDS.toMillis(preCacheTimeLoad)

        // The barrier is checked against a minimum of 0 with fallback 0, which is the value map
        // requires for the first rate after sorting.
        val switchNetworkBarrier = refreshRateDto?.switchBarrier.validate(0, default = 0)

        return BannerRefreshRateImpl(
            defaultTimeShowMillis = defaultTimeShowMillis,
            timeShowMillisByNetwork = timeShowByNetworkMillis,
            precacheTimeLoadMillis = preCacheTimeLoadMillis,
            switchBarrier = switchNetworkBarrier
        )
    }
}

/**
 * Retry delays in seconds, converted to milliseconds in map only when the DTO list is rejected.
 */
private val DEFAULT_RETRY_STRATEGY = listOf(10L, 10L, 15L, 25L, 40L, 60L)
private const val DEFAULT_IS_ENABLED = true
private const val DEFAULT_PRECACHE_TIME_LOAD_SECONDS = 2L
private const val DEFAULT_TIME_SHOW_SECONDS = 15L

private const val MIN_PRECACHE_TIME_LOAD_SECONDS = 1L
private const val MIN_RETRY_STRATEGY_SECONDS = 5L
private const val MIN_TIME_SHOW_SECONDS = 1L
