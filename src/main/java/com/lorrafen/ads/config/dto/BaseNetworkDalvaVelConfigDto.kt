/*
 * Nullable step and priority values, one pair each for banner, interstitial and rewarded ads.
 */
package com.lorrafen.ads.config.dto

interface BaseNetworkDalvaVelConfigDto {

    val bannerStep: Double?

    val interStep: Double?

    val rewardedStep: Double?

    val bannerPriority: Int?

    val interPriority: Int?

    val rewardedPriority: Int?
}
