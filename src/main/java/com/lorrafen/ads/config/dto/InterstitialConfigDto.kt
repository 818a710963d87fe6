package com.lorrafen.ads.config.dto

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null, so a key missing from the JSON leaves null instead
 * of failing the parse, and callers must supply their own fallbacks. Because every parameter has a
 * default, Kotlin also emits a no-argument constructor for Gson to use. Flags are Int rather than
 * Boolean, matching numeric values in the JSON.
 */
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
     * Fields are private and read only through the BasePreBidConfigDto getters, so consumers
     * depend on the interface rather than this class.
     */
    data class PreBidConfigDto(
        @SerializedName("enabled")
        private val isEnabled: Int? = null,
        @SerializedName("min_price")
        private val defaultMinPrice: Float? = null,
        @SerializedName("min_price_by_network")
        private val minPriceByNetwork: Map<String, Float>? = null,
        @SerializedName("networks")
        private val networks: Set<String>? = null,
        @SerializedName("1st_imp_auction")
        private val firstAttemptEnabled: Int? = null,
        @SerializedName("1st_imp_tmax")
        private val firstAttemptTimeout: Long? = null
    ) : BasePreBidConfigDto {
        override fun isEnabled(): Int? = isEnabled

        override fun getDefaultMinPrice(): Float? = defaultMinPrice

        override fun getMinPriceByNetwork(): Map<String, Float>? = minPriceByNetwork

        override fun getNetworks(): Set<String>? = networks

        override fun getFirstAttemptEnabled(): Int? = firstAttemptEnabled

        override fun getFirstAttemptTimeout(): Long? = firstAttemptTimeout
    }

    data class MediatorConfigDto(
        @SerializedName("enabled")
        val isEnabled: Int? = null
    )

    /**
     * As with pre-bid, values are reachable only through BaseDalvaVelConfigDto.
     */
    data class DalvaVelConfigDto(
        @SerializedName("enabled")
        private val isEnabled: Int? = null,
        @SerializedName("tmax")
        private val auctionTimeoutMillis: Long? = null,
        @SerializedName("min_price")
        private val minPrice: Double? = null,
        @SerializedName("price_floor_step")
        private val priceFloorStep: Double? = null,
        @SerializedName("networks")
        private val networks: Set<String>? = null
    ) : BaseDalvaVelConfigDto {
        override fun isEnabled(): Int? = isEnabled

        override fun getAuctionTimeoutMillis(): Long? = auctionTimeoutMillis

        override fun getMinPrice(): Double? = minPrice

        override fun getPriceFloorStep(): Double? = priceFloorStep

        override fun getNetworks(): Set<String>? = networks
    }
}
