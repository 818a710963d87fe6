/*
 * Models the rewarded-ad settings read from JSON by Gson, with each property bound to its JSON key
 * through @SerializedName. Every field is nullable and defaults to null, so an absent key leaves
 * null instead of failing deserialization. Flags such as enabled are Ints rather than Booleans, so
 * callers must interpret the number themselves. The prebid, mediator and dalvavel sections are
 * nested DTOs.
 */
package com.lorrafen.ads.config.dto

import com.google.gson.annotations.SerializedName

/**
 * Callers must handle null for each field, since the top level and every nested section may be
 * missing.
 */
data class RewardedConfigDto(
        @SerializedName("enabled")
        val isEnabled: Int? = null,
        @SerializedName("placements")
        val placements: Set<String>? = null,
        @SerializedName("retry_strategy")
        val retryStrategy: List<Long>? = null,
        @SerializedName("show_without_connection")
        val shouldShowWithoutConnection: Int? = null,
        @SerializedName("wait_dalvavel")
        val shouldWaitDalvaVel: Int? = null,
        @SerializedName("prebid")
        val preBidConfig: PreBidConfigDto? = null,
        @SerializedName("mediator")
        val mediatorConfig: MediatorConfigDto? = null,
        @SerializedName("dalvavel")
        val dalvaVelConfig: DalvaVelConfigDto? = null
) {


    /**
     * The mediator section holds only an enabled flag.
     */
    data class MediatorConfigDto(
            @SerializedName("enabled")
            val isEnabled: Int? = null
    )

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
     * Each field overrides BaseDalvaVelConfigDto, so renaming one breaks that interface.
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
