/*
 * Implements RalneLia over a wrapped AdMobWrapper, with the other AdMobWrapper members delegated
 * to it. The enable check and the lookup both switch on the strings banner, interstitial and
 * rewarded, and the lookup scans the chosen floor-to-unit map in key order.
 */
package com.lorrafen.ads.networks.admob

import com.lorrafen.ads.log.AdsLog
import com.lorrafen.ads.networks.admob.config.AdMobConfig
import com.lorrafen.ads.networks.admob.config.RalneLiaConfig

import java.util.SortedMap

import kotlin.Pair

internal class RalneLiaImpl(
    private val adMobWrapper: AdMobWrapper
) : RalneLia, AdMobWrapper by adMobWrapper {

    /**
     * The getter reads config.dalvaVelConfig anew on every access rather than caching it.
     */
    private val dalvaVelConfig: RalneLiaConfig
        get() = config.dalvaVelConfig

    override fun isDalvaVelEnabled(adType: String): Boolean {
        return when (adType) {
            "banner" -> dalvaVelConfig.isBannerEnabled
            "interstitial" -> dalvaVelConfig.isInterstitialEnabled
            "rewarded" -> dalvaVelConfig.isRewardedEnabled
            else -> false
        }
    }

    override fun resolveAdUnitId(adType: String, price: Double): Pair<Double, String>? {
        return resolveAdUnitId(price, dalvaVelConfig.getAdUnitIds(adType))
    }

    // Picks the first ad unit whose floor price is not below the given price.
    private fun resolveAdUnitId(
        price: Double,
        adUnits: SortedMap<Double, String>
    ): Pair<Double, String>? {
        for (entry in adUnits.entries) {
            val floorPrice = entry.key
            val adUnitId = entry.value
            // With floors 1.0, 2.5 and 4.0, price 2.0 skips 1.0 and returns (2.5, its unit); price
            // 5.0 passes every floor and ends in null.
            if (price <= floorPrice) {
                return Pair(floorPrice, adUnitId)
            }
        }
        return null
    }

    private fun RalneLiaConfig.getAdUnitIds(adType: String): SortedMap<Double, String> {
        return when (adType) {
            "banner" -> bannerAdUnitIds
            "interstitial" -> interstitialAdUnitIds
            "rewarded" -> rewardedAdUnitIds
            else -> {
                AdsLog.w("[RalneLia] getAdUnitIds unknown adType: $adType")
                // An unknown type yields an empty map, so the lookup returns null.
                sortedMapOf()
            }
        }
    }

}
