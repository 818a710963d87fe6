/*
 * Builds the interstitial controller configuration from the optional remote DTO. It hands the
 * prebid, mediator, DalvaVel and game-data sections to injected sub-mappers and combines their
 * results with values read from the interstitial section. The mediator and DalvaVel configs are
 * mapped first because the top-level enabled flag depends on them. Time values arrive in seconds
 * and leave in milliseconds, and a missing or rejected value is replaced by a constant at the end
 * of the file.
 */
package com.lorrafen.ads.config.mapper.controller

import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.mapper.controller.mediator.InterstitialMediatorConfigMapper
import com.lorrafen.ads.config.mapper.controller.dalvavel.InterstitialDalvaVelConfigMapper
import com.lorrafen.ads.config.mapper.controller.prebid.InterstitialPreBidConfigMapper
import com.lorrafen.ads.config.mapper.isValidTime
import com.lorrafen.ads.config.mapper.validateBoolean
import com.lorrafen.ads.config.mapper.validateTime
import com.lorrafen.ads.controller.interstitial.config.InterstitialConfig
import com.lorrafen.ads.controller.interstitial.config.InterstitialConfigImpl
import com.lorrafen.ads.networks.config.AdNetworkConfig
import com.lorrafen.ads.networks.mopub.config.MoPubConfig
import java.util.concurrent.TimeUnit

/**
 * DTO to [InterstitialConfig] mapper.
 */
class InterstitialConfigMapper(
    private val preBidAuctionConfigMapper: InterstitialPreBidConfigMapper = InterstitialPreBidConfigMapper(),
    private val mediatorConfigMapper: InterstitialMediatorConfigMapper = InterstitialMediatorConfigMapper(),
    private val dalvaVelConfigMapper: InterstitialDalvaVelConfigMapper = InterstitialDalvaVelConfigMapper(),
    private val gameDataConfigMapper: InterstitialGameDataConfigMapper = InterstitialGameDataConfigMapper()
) {

    /**
     * @param dto Remote configuration DTO.
     * @param moPubConfig [MoPubConfig] passed to the mediator config mapper.
     * @param adNetworkConfigsMap Configs for every ad network.
     */
    fun map(
        dto: AdsConfigDto?,
        moPubConfig: MoPubConfig,
        adNetworkConfigsMap: Map<String, AdNetworkConfig>
    ): InterstitialConfig {
        // A null dto leaves every interstitial field null, so the placement set comes out empty
        // and isEnabled ends up false even though DEFAULT_IS_ENABLED is true.
        val interConfig = dto?.interstitialConfig
        val dalvaVelConfig = dalvaVelConfigMapper.map(dto, adNetworkConfigsMap)
        val mediatorConfig = mediatorConfigMapper.map(dto, moPubConfig)

        // Interstitials need at least one network source, so either the mediator or DalvaVel must
        // be enabled.
        val useMediator = mediatorConfig.isEnabled
        val useAnyNetworks = useMediator || dalvaVelConfig.isEnabled

        // Empty names are dropped and duplicates collapsed, so ["main", "", "main"] becomes
        // {"main"}, and a null list becomes an empty set.
        val placements = interConfig?.placements
            ?.filter { it.isNotEmpty() }
            ?.toSet()
            .orEmpty()
        // Whatever validateBoolean returns, the flag is false when there are no placements or no
        // enabled network source.
        val isEnabled = interConfig?.isEnabled.validateBoolean(DEFAULT_IS_ENABLED) &&
                placements.isNotEmpty() &&
                useAnyNetworks

        val shouldShowWithoutConnection = interConfig?.shouldShowWithoutConnection
            .validateBoolean(DEFAULT_SHOW_WITHOUT_CONNECTION)

        // The delay between interstitials is read in seconds with zero as both minimum and
        // default, then converted to milliseconds. The rewarded delay below follows the same
        // rules.
        val interDelaySeconds = interConfig?.interDelaySeconds
            .validateTime(
                TimeUnit.SECONDS,
                MIN_INTER_DELAY_SECONDS,
                default = DEFAULT_INTER_DELAY_SECONDS
            )

        // TimeUnit.toMillis saturates at Long.MAX_VALUE instead of overflowing, so very large
        // second values stay positive.
        val interDelayMillis = TimeUnit.SECONDS.toMillis(interDelaySeconds)

        val rewardedDelaySeconds = interConfig?.rewardedDelaySeconds
            .validateTime(
                TimeUnit.SECONDS,
                MIN_REWARDED_DELAY_SECONDS,
                default = DEFAULT_REWARDED_DELAY_SECONDS
            )

        val rewardedDelayMillis = TimeUnit.SECONDS.toMillis(rewardedDelaySeconds)

        // The remote list is kept only when it is non-null, non-empty and every entry passes
        // isValidTime against the 5-second minimum. A single rejected entry replaces the whole
        // list with DEFAULT_RETRY_STRATEGY, not just that entry.
        val retryStrategySeconds = interConfig?.retryStrategy
            .takeIf { strategy ->
                strategy?.isNotEmpty() == true &&
                        strategy.all {
                            it.isValidTime(
                                TimeUnit.SECONDS,
                                MIN_RETRY_STRATEGY_SECONDS
                            )
                        }
            } ?: DEFAULT_RETRY_STRATEGY

        // Each entry is converted in order, so the default becomes [15000, 15000, 20000, 30000,
        // 45000, 60000] milliseconds.
        val retryStrategyMillis = retryStrategySeconds.map {
            TimeUnit.SECONDS.toMillis(it)
        }

        // No named default exists here, so a missing flag is validated against false directly.
        val shouldWaitDalvaVel = interConfig?.shouldWaitDalvaVel.validateBoolean(false)

        // The game-data and prebid mappers run after the local fields, and their results do not
        // affect isEnabled.
        val gameDataConfig = gameDataConfigMapper.map(dto)
        val preBidAuctionConfig = preBidAuctionConfigMapper.map(dto, adNetworkConfigsMap)

        return InterstitialConfigImpl(
            isEnabled = isEnabled,
            showWithoutConnection = shouldShowWithoutConnection,
            retryStrategy = retryStrategyMillis,
            placements = placements,
            delay = interDelayMillis,
            rewardedDelay = rewardedDelayMillis,
            shouldWaitDalvaVel = shouldWaitDalvaVel,
            gameDataConfig = gameDataConfig,
            preBidConfig = preBidAuctionConfig,
            mediatorConfig = mediatorConfig,
            dalvaVelConfig = dalvaVelConfig
        )
    }
}

private const val DEFAULT_IS_ENABLED = true

private const val DEFAULT_SHOW_WITHOUT_CONNECTION = true

private const val MIN_INTER_DELAY_SECONDS = 0L
private const val DEFAULT_INTER_DELAY_SECONDS = 0L

private const val MIN_REWARDED_DELAY_SECONDS = 0L
private const val DEFAULT_REWARDED_DELAY_SECONDS = 0L

private const val MIN_RETRY_STRATEGY_SECONDS = 5L
/**
 * These values are in seconds and are used whenever the remote retry list is missing, empty or has
 * any rejected entry.
 */
private val DEFAULT_RETRY_STRATEGY: List<Long> = listOf(15L, 15L, 20L, 30L, 45L, 60L)
