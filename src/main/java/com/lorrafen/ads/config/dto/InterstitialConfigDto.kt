/*
 * Interstitial ad configuration read through Gson: the outer class holds top-level settings and
 * nests four smaller classes for the game_data, prebid, mediator and dalvavel JSON objects. Every
 * property is nullable with a null default, so a key missing from the JSON leaves its property
 * null, and callers must supply their own fallbacks.
 */
package com.lorrafen.ads.config.dto

import com.google.gson.annotations.SerializedName

data class InterstitialConfigDto(
    @SerializedName("enabled")
    val isEnabled: Int? = null,
    @SerializedName("placements")
    val placements: Set<String>? = null,
    @SerializedName("inter_delay")
    val interDelaySeconds: Long? = null,
    @SerializedName("rewarded_delay")
    val rewardedDelaySeconds: Long? = null,
    @SerializedName("retry_strategy")
    val retryStrategy: List<Long>? = null,
    @SerializedName("show_without_connection")
    val shouldShowWithoutConnection: Int? = null,
    @SerializedName("wait_dalvavel")
    val shouldWaitDalvaVel: Int? = null,
    @SerializedName("game_data")
    val gameDataConfig: GameDataConfigDto? = null,
    @SerializedName("prebid")
    val preBidConfig: PreBidConfigDto? = null,
    @SerializedName("mediator")
    val mediatorConfig: MediatorConfigDto? = null,
    @SerializedName("dalvavel")
    val dalvaVelConfig: DalvaVelConfigDto? = null
) {

    data class GameDataConfigDto(
        @SerializedName("level_attempt")
        val levelAttempt: Int? = null,
        @SerializedName("first_placements")
        val firstPlacements: Set<String>? = null
    )

    /**
     * Its properties override BasePreBidConfigDto, so names and types here must stay in step with
     * that interface. Digit-leading keys such as 1st_imp_auction reach ordinary property names
     * only through these annotations.
     */
    data class PreBidConfigDto(
        @SerializedName("enabled")
        override val isEnabled: Int? = null,
        @SerializedName("min_price")
        override val defaultMinPrice: Float? = null,
        @SerializedName("min_price_by_network")
        override val minPriceByNetwork: Map<String, Float>? = null,
        @SerializedName("networks")
        override val networks: Set<String>? = null,
        @SerializedName("1st_imp_auction")
        override val firstAttemptEnabled: Int? = null,
        @SerializedName("1st_imp_tmax")
        override val firstAttemptTimeout: Long? = null
    ) : BasePreBidConfigDto

    data class MediatorConfigDto(
        @SerializedName("enabled")
        val isEnabled: Int? = null
    )

    /**
     * Like PreBidConfigDto, every property overrides a member of BaseDalvaVelConfigDto.
     */
    data class DalvaVelConfigDto(
        @SerializedName("enabled")
        override val isEnabled: Int? = null,
        @SerializedName("tmax")
        override val auctionTimeoutMillis: Long? = null,
        @SerializedName("min_price")
        override val minPrice: Double? = null,
        @SerializedName("price_floor_step")
        override val priceFloorStep: Double? = null,
        @SerializedName("networks")
        override val networks: Set<String>? = null
    ) : BaseDalvaVelConfigDto
}
