/*
 * Builds the rewarded-ad runtime config from an optional remote DTO, handing the pre-bid, mediator
 * and DalvaVel sections to sub-mappers and combining their results with its own fields. Mediator
 * and DalvaVel are mapped first because rewarded ads count as enabled only if at least one of
 * those two auctions is enabled. Placements are stripped of empty strings and deduplicated. A null
 * DTO is accepted and is passed on to every sub-mapper.
 */
package com.lorrafen.ads.config.mapper.controller

import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.mapper.controller.mediator.RewardedMediatorConfigMapper
import com.lorrafen.ads.config.mapper.controller.dalvavel.RewardedDalvaVelConfigMapper
import com.lorrafen.ads.config.mapper.controller.prebid.RewardedPreBidConfigMapper
import com.lorrafen.ads.config.mapper.isValidTime
import com.lorrafen.ads.config.mapper.validateBoolean
import com.lorrafen.ads.controller.rewarded.config.RewardedConfig
import com.lorrafen.ads.controller.rewarded.config.RewardedConfigImpl
import com.lorrafen.ads.mediator.config.MediatorConfig
import com.lorrafen.ads.networks.config.AdNetworkConfig
import com.lorrafen.ads.networks.mopub.config.MoPubConfig
import com.lorrafen.ads.dalvavel.config.DalvaVelConfig
import java.util.concurrent.TimeUnit

/**
 * Each sub-mapper can be replaced through the constructor, and the defaults create fresh
 * instances.
 */
class RewardedConfigMapper(
    private val preBidAuctionConfigMapper: RewardedPreBidConfigMapper =
        RewardedPreBidConfigMapper(),
    private val mediatorConfigMapper: RewardedMediatorConfigMapper =
        RewardedMediatorConfigMapper(),
    private val dalvaVelConfigMapper: RewardedDalvaVelConfigMapper =
        RewardedDalvaVelConfigMapper()
) {

    fun map(
        dto: AdsConfigDto?,
        moPubConfig: MoPubConfig,
        adNetworkConfigsMap: Map<String, AdNetworkConfig>
    ): RewardedConfig {
        val rewardedDto = dto?.rewardedConfig
        val dalvaVelConfig: DalvaVelConfig =
            dalvaVelConfigMapper.map(dto, adNetworkConfigsMap)
        val mediatorConfig: MediatorConfig = mediatorConfigMapper.map(dto, moPubConfig)
        // With both auctions disabled, rewarded stays disabled whatever the DTO flag says.
        val isAnyAuctionEnabled = mediatorConfig.isEnabled || dalvaVelConfig.isEnabled
        // All three conditions must hold, for example placements ["", ""] filter down to an empty
        // set, so rewarded is disabled even when the flag is true.
        val enabled =
            rewardedDto?.isEnabled.validateBoolean(DEFAULT_IS_ENABLED) &&
                    rewardedDto?.placements?.filter { it.isNotEmpty() }?.toSet().orEmpty()
                        .isNotEmpty() &&
                    isAnyAuctionEnabled
        val shouldShowWithoutConnection = rewardedDto?.shouldShowWithoutConnection
            .validateBoolean(DEFAULT_SHOW_WITHOUT_CONNECTION)
        // An empty strategy or any delay below the minimum falls back to the default
        val retryStrategy = (rewardedDto?.retryStrategy
            ?.takeIf { strategy ->
                strategy.isNotEmpty() && strategy.all {
                    // One bad entry rejects the whole list, so [10, 3] gives the default list
                    // rather than [10]; the surviving seconds are then turned into milliseconds,
                    // for example 15 becomes 15000.
                    it.isValidTime(
                        timeUnit = TimeUnit.SECONDS,
                        min = MIN_RETRY_STRATEGY_SECONDS
                    )
                }
            }
            ?: DEFAULT_RETRY_STRATEGY)
            .map { TimeUnit.SECONDS.toMillis(it) }
        // Unlike the other flags, this one falls back to false.
        val shouldWaitDalvaVel = rewardedDto?.shouldWaitDalvaVel.validateBoolean(false)
        val rewardedPreBidConfig = preBidAuctionConfigMapper.map(dto, adNetworkConfigsMap)

        // Placements are filtered here the same way as in the enabled check, so a change to one
        // filter must be made to both.
        return RewardedConfigImpl(
            isEnabled = enabled,
            showWithoutConnection = shouldShowWithoutConnection,
            retryStrategy = retryStrategy,
            placements = rewardedDto?.placements?.filter { it.isNotEmpty() }?.toSet().orEmpty(),
            shouldWaitDalvaVel = shouldWaitDalvaVel,
            preBidConfig = rewardedPreBidConfig,
            mediatorConfig = mediatorConfig,
            dalvaVelConfig = dalvaVelConfig
        )
    }

}

private const val DEFAULT_IS_ENABLED = true

private const val DEFAULT_SHOW_WITHOUT_CONNECTION = true

/**
 * Values are seconds, and map converts them to milliseconds.
 */
private val DEFAULT_RETRY_STRATEGY: List<Long> =
    listOf(15L, 15L, 20L, 30L, 45L, 60L)

/**
 * Seconds, compared against each retry delay read from the DTO.
 */
private const val MIN_RETRY_STRATEGY_SECONDS = 5L
