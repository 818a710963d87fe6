/*
 * Holds one adapter each for interstitial, rewarded and banner ads, each built with the matching
 * ad type.
 */
package app.ads.mediation

import com.lorrafen.ads.AdType

class AdsAdapters {
    val interstitialAdapter = InterstitialAdapter(AdType.INTERSTITIAL)
    val rewardedAdapter = RewardedAdapter(AdType.REWARDED)
    val bannerAdapter = BannerAdapter(AdType.BANNER)
}
