/*
 * Maps a per-network JSON configuration block onto nested data classes that Gson fills using the
 * key in each @SerializedName. NetworksConfigDto is the root, and each of its properties holds one
 * network's block with its own nested ad unit, prebid or dalvavel types. Every property is
 * nullable with a null default, so a missing key at any depth leaves null instead of failing, and
 * readers must check each level. The dalvavel types share their step and priority fields, but
 * their ad unit maps differ per network.
 */
package com.lorrafen.ads.config.dto

import com.google.gson.annotations.SerializedName
import java.util.NavigableMap
import java.util.SortedMap

/**
 * Ten optional blocks, one per top-level key. Every parameter has a default, so Kotlin also emits
 * a no-argument constructor, and an empty JSON object yields an instance with all ten properties
 * null. Data-class equality compares every block, nested contents included.
 */
data class NetworksConfigDto(
        @SerializedName("mopub") val moPubConfig: MoPubConfigDto? = null,
        @SerializedName("amazon") val amazonConfig: AmazonConfigDto? = null,
        @SerializedName("admob") val adMobConfig: AdMobConfigDto? = null,
        @SerializedName("bidmachine") val bidMachineConfig: BidMachineConfigDto? = null,
        @SerializedName("facebook") val facebookConfig: FacebookConfigDto? = null,
        @SerializedName("pubnative") val pubNativeConfig: PubNativeConfigDto? = null,
        @SerializedName("smaato") val smaatoConfig: SmaatoConfigDto? = null,
        @SerializedName("miterix") val miterixConfig: MiterixConfigDto? = null,
        @SerializedName("unity") val unityConfig: UnityConfigDto? = null,
        @SerializedName("adcolony") val adColonyConfig: AdColonyConfigDto? = null
) {

    /**
     * Timeouts are kept per ad format as Long with no range check, so zero or negative values pass
     * through unchanged. partnersEnabled holds an Int per partner name rather than a Boolean, so
     * the reader decides which numbers count as enabled.
     */
    data class MoPubConfigDto(
            @SerializedName("banner_attempt_timeout") val bannerAttemptTimeoutSeconds: Long? = null,
            @SerializedName("inter_attempt_timeout") val interAttemptTimeoutSeconds: Long? = null,
            @SerializedName("rewarded_attempt_timeout") val rewardedAttemptTimeoutSeconds: Long? = null,
            @SerializedName("native_attempt_timeout") val nativeAttemptTimeoutSeconds: Long? = null,
            @SerializedName("partners_enabled") val partnersEnabled: Map<String, Int>? = null,
            @SerializedName("mediator") val mediatorConfig: MediatorConfigDto? = null
    ) {
        /**
         * Each format has its own id, and any id left out stays null, so callers need a null check
         * per format, not just per block.
         */
        data class MediatorConfigDto(
                @SerializedName("banner_adunit") val bannerAdUnitId: String? = null,
                @SerializedName("inter_adunit") val interAdUnitId: String? = null,
                @SerializedName("rewarded_adunit") val rewardedAdUnitId: String? = null,
                @SerializedName("native_adunit") val nativeAdUnitId: String? = null
        )
    }

    /**
     * priceSlots reads each JSON number into a Float, so values with more precision than a Float
     * holds are rounded.
     */
    data class AmazonConfigDto(
            @SerializedName("appkey") val appKey: String? = null,
            @SerializedName("slots") val priceSlots: Map<String, Float>? = null,
            @SerializedName("prebid") val preBidConfig: AmazonPreBidConfigDto? = null
    ) {
        /**
         * Each slot key accepts any string, and none is checked against a uuid format here.
         */
        data class AmazonPreBidConfigDto(
                @SerializedName("banner_slot_uuid") val bannerSlotUuid: String? = null,
                @SerializedName("inter_slot_uuid") val interstitialSlotUuid: String? = null,
                @SerializedName("rewarded_slot_uuid") val rewardedSlotUuid: String? = null
        )
    }

    /**
     * The three sub-blocks are independent, so any one can be present while the others are null.
     */
    data class BidMachineConfigDto(
            @SerializedName("criteo") val criteoConfig: CriteoBmConfigDto? = null,
            @SerializedName("adcolony") val adColonyConfig: AdColonyBmConfigDto? = null,
            @SerializedName("dalvavel") val dalvaVelConfig: DalvaVelConfigDto? = null
    ) {
        /**
         * isEnabled is an Int, so the JSON must give a number; a boolean such as true fails the
         * Gson parse. Interstitial ids are split into two keys, one for port and one for land.
         */
        data class CriteoBmConfigDto(
                @SerializedName("enabled") val isEnabled: Int? = null,
                @SerializedName("publisher_id") val publisherId: String? = null,
                @SerializedName("banner_adunit") val bannerAdUnitId: String? = null,
                @SerializedName("inter_static_port_adunit") val interStaticPortAdUnitId: String? = null,
                @SerializedName("inter_static_land_adunit") val interStaticLandAdUnitId: String? = null
        )

        /**
         * Has the same four keys and types as the top-level AdColonyConfigDto but is a separate
         * class, so converting between the two needs a field-by-field copy.
         */
        data class AdColonyBmConfigDto(
                @SerializedName("enabled") val isEnabled: Int? = null,
                @SerializedName("app_id") val appId: String? = null,
                @SerializedName("inter_zone_id") val interstitialZoneId: String? = null,
                @SerializedName("rewarded_zone_id") val rewardedZoneId: String? = null
        )

        /**
         * The six step and priority fields implement BaseNetworkDalvaVelConfigDto. Callers can
         * therefore read them the same way for every network's dalvavel block. Each one is null
         * when its key is absent.
         */
        data class DalvaVelConfigDto(

                //Banner
                @SerializedName("banner_step")
                override val bannerStep: Double? = null,

                @SerializedName("banner_priority")
                override val bannerPriority: Int? = null,

                //Inter
                @SerializedName("inter_step")
                override val interStep: Double? = null,

                @SerializedName("inter_priority")
                override val interPriority: Int? = null,

                //Rewarded
                @SerializedName("rewarded_step")
                override val rewardedStep: Double? = null,

                @SerializedName("rewarded_priority")
                override val rewardedPriority: Int? = null

        ) : BaseNetworkDalvaVelConfigDto
    }

    /**
     * An object without a dalvavel key still yields a non-null AdMobConfigDto whose only property
     * is null.
     */
    data class AdMobConfigDto(
            @SerializedName("dalvavel") val dalvaVelConfig: DalvaVelConfigDto? = null
    ) {
        /**
         * Gson parses each adunits map's JSON string keys into Double, and as a SortedMap it
         * iterates in ascending key order, whatever the JSON order. For example, keys "2.0", "0.5"
         * and "1.0" iterate as 0.5, 1.0, 2.0. A key that is not a number fails the whole parse.
         * Keys "1" and "1.0" both become 1.0, and Gson rejects that as a duplicate key.
         */
        data class DalvaVelConfigDto(

                @SerializedName("banner_adunits")
                val bannerAdUnitIds: SortedMap<Double, String>? = null,

                @SerializedName("inter_adunits")
                val interstitialAdUnitIds: SortedMap<Double, String>? = null,

                @SerializedName("rewarded_adunits")
                val rewardedAdUnitIds: SortedMap<Double, String>? = null,

                //Banner
                @SerializedName("banner_step")
                override val bannerStep: Double? = null,

                @SerializedName("banner_priority")
                override val bannerPriority: Int? = null,

                //Inter
                @SerializedName("inter_step")
                override val interStep: Double? = null,

                @SerializedName("inter_priority")
                override val interPriority: Int? = null,

                //Rewarded
                @SerializedName("rewarded_step")
                override val rewardedStep: Double? = null,

                @SerializedName("rewarded_priority")
                override val rewardedPriority: Int? = null

        ) : BaseNetworkDalvaVelConfigDto
    }

    /**
     * app_id sits beside the prebid block, so either can be present without the other.
     */
    data class FacebookConfigDto(
            @SerializedName("app_id") val appId: String? = null,
            @SerializedName("prebid") val preBidConfig: PreBidConfigDto? = null
    ) {
        /**
         * This PreBidConfigDto is a different type from the same-named classes in
         * PubNativeConfigDto and SmaatoConfigDto, so code must qualify it by its outer class.
         */
        data class PreBidConfigDto(
                @SerializedName("banner_placement") val bannerPlacement: String? = null,
                @SerializedName("inter_placement") val interPlacement: String? = null,
                @SerializedName("rewarded_placement") val rewardedPlacement: String? = null
        )
    }

    data class PubNativeConfigDto(
            @SerializedName("prebid") val preBidConfig: PreBidConfigDto? = null
    ) {
        /**
         * Only a banner key is read; no interstitial or rewarded zone exists in this block.
         */
        data class PreBidConfigDto(
                @SerializedName("banner_zone_id") val bannerZoneId: String? = null
        )
    }

    /**
     * prebid and dalvavel are read independently, so both can be set at once.
     */
    data class SmaatoConfigDto(
            @SerializedName("prebid") val preBidConfig: PreBidConfigDto? = null,
            @SerializedName("dalvavel") val dalvaVelConfig: DalvaVelConfigDto? = null
    ) {
        /**
         * This single id is separate from the bannerAdSpaceIds map in the dalvavel block.
         */
        data class PreBidConfigDto(
                @SerializedName("banner_adspace_id") val bannerAdSpaceId: String? = null
        )

        /**
         * bannerAdSpaceIds is a NavigableMap, so besides ascending order it offers nearest-key
         * lookups. With keys 0.5, 1.0 and 2.5, floorEntry(1.7) gives the 1.0 entry and
         * ceilingEntry(1.7) gives the 2.5 entry, while floorEntry(0.2) gives null. Only banner ids
         * exist, yet the inter and rewarded step and priority fields are still read.
         */
        data class DalvaVelConfigDto(

                @SerializedName("banner_adspace_ids")
                val bannerAdSpaceIds: NavigableMap<Double, String>? = null,

                //Banner
                @SerializedName("banner_step")
                override val bannerStep: Double? = null,

                @SerializedName("banner_priority")
                override val bannerPriority: Int? = null,

                //Inter
                @SerializedName("inter_step")
                override val interStep: Double? = null,

                @SerializedName("inter_priority")
                override val interPriority: Int? = null,

                //Rewarded
                @SerializedName("rewarded_step")
                override val rewardedStep: Double? = null,

                @SerializedName("rewarded_priority")
                override val rewardedPriority: Int? = null

        ) : BaseNetworkDalvaVelConfigDto
    }

    /**
     * Only the dalvavel key is read for this network.
     */
    data class MiterixConfigDto(
            @SerializedName("dalvavel") val dalvaVelConfig: DalvaVelConfigDto? = null
    ) {
        /**
         * Spot maps exist for banner and interstitial only. rewardedStep and rewardedPriority are
         * still parsed, so they can hold values with no rewarded map beside them.
         */
        data class DalvaVelConfigDto(

                @SerializedName("banner_spots")
                val bannerSpots: NavigableMap<Double, String>? = null,

                @SerializedName("inter_spots")
                val interstitialSpots: NavigableMap<Double, String>? = null,

                //Banner
                @SerializedName("banner_step")
                override val bannerStep: Double? = null,

                @SerializedName("banner_priority")
                override val bannerPriority: Int? = null,

                //Inter
                @SerializedName("inter_step")
                override val interStep: Double? = null,

                @SerializedName("inter_priority")
                override val interPriority: Int? = null,

                //Rewarded
                @SerializedName("rewarded_step")
                override val rewardedStep: Double? = null,

                @SerializedName("rewarded_priority")
                override val rewardedPriority: Int? = null

        ) : BaseNetworkDalvaVelConfigDto
    }

    data class UnityConfigDto(
            @SerializedName("dalvavel") val dalvaVelConfig: DalvaVelConfigDto? = null
    ) {
        /**
         * The maps cover interstitial and rewarded only, though bannerStep and bannerPriority are
         * still read. An empty JSON object gives an empty map; only a missing key or JSON null
         * leaves the map null.
         */
        data class DalvaVelConfigDto(

                @SerializedName("inter_placements")
                val interstitialPlacements: NavigableMap<Double, String>? = null,

                @SerializedName("rewarded_placements")
                val rewardedPlacements: NavigableMap<Double, String>? = null,

                //Banner
                @SerializedName("banner_step")
                override val bannerStep: Double? = null,

                @SerializedName("banner_priority")
                override val bannerPriority: Int? = null,

                //Inter
                @SerializedName("inter_step")
                override val interStep: Double? = null,

                @SerializedName("inter_priority")
                override val interPriority: Int? = null,

                //Rewarded
                @SerializedName("rewarded_step")
                override val rewardedStep: Double? = null,

                @SerializedName("rewarded_priority")
                override val rewardedPriority: Int? = null

        ) : BaseNetworkDalvaVelConfigDto
    }

    /**
     * Uses the same four keys as AdColonyBmConfigDto. isEnabled is again an Int, so callers
     * compare its number rather than test a Boolean.
     */
    data class AdColonyConfigDto(
            @SerializedName("enabled") val isEnabled: Int? = null,
            @SerializedName("app_id") val appId: String? = null,
            @SerializedName("inter_zone_id") val interstitialZoneId: String? = null,
            @SerializedName("rewarded_zone_id") val rewardedZoneId: String? = null
    )
}
