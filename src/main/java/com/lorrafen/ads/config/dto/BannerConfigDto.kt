/*
 * Describes the JSON shape of the banner ad configuration, which Gson maps onto these nested data
 * classes through the @SerializedName keys. Every property is nullable, so a key missing from the
 * payload leaves its property null and readers must supply their own fallback; flags arrive as Int
 * rather than Boolean. The pre-bid and DalvaVel sections also implement shared base interfaces, so
 * code typed against those interfaces can read them.
 */
package com.lorrafen.ads.config.dto

import com.google.gson.annotations.SerializedName

/**
 * Null defaults on every parameter give the class a no-argument constructor, so Gson can build it
 * and absent keys stay null.
 */
data class BannerConfigDto(
    @SerializedName("enabled") val isEnabled: Int? = null,
    @SerializedName("placements") val placements: Set<String>? = null,
    @SerializedName("retry_strategy") val retryStrategy: List<Long>? = null,
    @SerializedName("refresh_strategy") val refreshStrategy: List<RefreshRateDto>? = null,
    @SerializedName("wait_dalvavel") val shouldWaitDalvaVel: Int? = null,
    @SerializedName("show_strategy") val showStrategyConfig: ShowStrategyConfigDto? = null,
    @SerializedName("prebid") val preBidConfig: PreBidConfigDto? = null,
    @SerializedName("mediator") val mediatorConfig: MediatorConfigDto? = null,
    @SerializedName("dalvavel") val dalvaVelConfig: DalvaVelConfigDto? = null
) {

    /**
     * Keys such as 1st_imp_auction begin with a digit and cannot be Kotlin identifiers, so the
     * annotations map them.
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

    /**
     * Prices here are Double, while the pre-bid section's prices are Float.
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

    data class MediatorConfigDto(
        @SerializedName("enabled") val isEnabled: Int? = null
    )

    /**
     * Each element of the refresh_strategy array becomes one of these, in the JSON's order.
     */
    data class RefreshRateDto(
        @SerializedName("time_show") val defaultTimeShowSeconds: Long? = null,
        @SerializedName("time_show_by_network") val timeShowByNetworkSeconds: Map<String, Long>? = null,
        @SerializedName("precache_time") val preCacheTimeSeconds: Long? = null,
        @SerializedName("switch_barrier") val switchBarrier: Int? = null
    )

    data class ShowStrategyConfigDto(
        @SerializedName("start") val start: StartConfigStrategyDto? = null,
        @SerializedName("stop") val stop: StopConfigStrategyDto? = null
    ) {
        /**
         * These parameters have no defaults, so Kotlin generates no no-argument constructor and
         * Gson must create the object without one.
         */
        data class StartConfigStrategyDto(
            @SerializedName("session_time") val sessionTime: Long?,
            @SerializedName("needed_count") val neededCount: Int?,
            @SerializedName("level_attempt") val levelAttempt: Int?
        )

        /**
         * Same keys as the start section plus impression_count, also without defaults.
         */
        data class StopConfigStrategyDto(
            @SerializedName("session_time") val sessionTime: Long?,
            @SerializedName("needed_count") val neededCount: Int?,
            @SerializedName("level_attempt") val levelAttempt: Int?,
            @SerializedName("impression_count") val impressionCount: Int?
        )
    }
}
