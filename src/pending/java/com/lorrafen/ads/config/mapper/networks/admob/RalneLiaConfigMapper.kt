/*
 * Builds the AdMob-side post-bid ad unit tables from the remote config: for banner, interstitial
 * and rewarded it copies the price-keyed ad unit map into a new TreeMap whose keys are converted
 * by fromCpm. A format is enabled only when the shared helper approves "admob" for that format and
 * its converted map holds at least one entry. All three maps are handed over even when their
 * format is disabled.
 */
package com.lorrafen.ads.config.mapper.networks.admob

import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.mapper.isBannerDalvaVelEnabled
import com.lorrafen.ads.config.mapper.isInterstitialDalvaVelEnabled
import com.lorrafen.ads.config.mapper.isRewardedDalvaVelEnabled
import com.lorrafen.ads.networks.admob.config.RalneLiaConfig
import com.lorrafen.ads.networks.admob.config.RalneLiaConfigImpl
import com.lorrafen.ads.utils.fromCpm
import java.util.SortedMap
import java.util.TreeMap

class RalneLiaConfigMapper {

    /**
     * Map from [AdsConfigDto] to [RalneLiaConfig].
     */
    @Suppress("LongMethod")
    fun map(dto: AdsConfigDto?): RalneLiaConfig {
        val dalvaVelConfigDto = dto?.networksConfig?.adMobConfig?.dalvaVelConfig
        val adUnitIdBannerMap: SortedMap<Double, String> =
            dalvaVelConfigDto?.bannerAdUnitIds.mapPrices()
        val adUnitIdInterstitialMap: SortedMap<Double, String> =
            dalvaVelConfigDto?.interstitialAdUnitIds.mapPrices()
        val adUnitIdRewardedMap: SortedMap<Double, String> =
            dalvaVelConfigDto?.rewardedAdUnitIds.mapPrices()
        val adNetwork = "admob"

        val isBannerEnabled = dto.isBannerDalvaVelEnabled(adNetwork) &&
                adUnitIdBannerMap.isNotEmpty()

        val isInterstitialEnabled = dto.isInterstitialDalvaVelEnabled(adNetwork) &&
                adUnitIdInterstitialMap.isNotEmpty()

        val isRewardedEnabled = dto.isRewardedDalvaVelEnabled(adNetwork) &&
                adUnitIdRewardedMap.isNotEmpty()

        return RalneLiaConfigImpl(
            isBannerEnabled = isBannerEnabled,
            bannerAdUnitIdsByPrice = adUnitIdBannerMap,
            isInterstitialEnabled = isInterstitialEnabled,
            interstitialAdUnitIdsByPrice = adUnitIdInterstitialMap,
            isRewardedEnabled = isRewardedEnabled,
            rewardedAdUnitIdsByPrice = adUnitIdRewardedMap
        )
    }

    /**
     * Always returns a fresh TreeMap, empty for a null input, so the remote map itself is never
     * passed on. Entries are walked in ascending original key order, and if two keys convert to
     * the same value the later entry overwrites the earlier one.
     */
    private fun SortedMap<Double, String>?.mapPrices(): SortedMap<Double, String> {
        val result = TreeMap<Double, String>()

        // If remote map was null
        if (this == null) {
            return result
        }

        // Convert prices from CPM
        for (entry in this) {
            result[entry.key.fromCpm()] = entry.value
        }
        return result
    }
}
