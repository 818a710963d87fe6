/*
 * Declares the combined ads settings as one value. It holds a global enable flag, one settings
 * object per ad network, one per ad-format controller, and separate safety and analytics settings.
 * Implementations must supply all of these properties. AdsConfigImpl does so by holding each one
 * as a constructor value. The companion provides a fallback config, built by passing null to
 * AdsConfigMapper.
 */
package com.lorrafen.ads.config

import com.lorrafen.ads.analytics.config.AnalyticsConfig
import com.lorrafen.ads.config.mapper.AdsConfigMapper
import com.lorrafen.ads.controller.banner.config.BannerConfig
import com.lorrafen.ads.controller.interstitial.config.InterstitialConfig
import com.lorrafen.ads.controller.nativead.config.NativeAdConfig
import com.lorrafen.ads.controller.openad.config.OpenAdConfig
import com.lorrafen.ads.controller.rewarded.config.RewardedConfig
import com.lorrafen.ads.networks.adcolony.config.AdColonyConfig
import com.lorrafen.ads.networks.admob.config.AdMobConfig
import com.lorrafen.ads.networks.amazon.config.AmazonConfig
import com.lorrafen.ads.networks.bidmachine.config.BidMachineConfig
import com.lorrafen.ads.networks.facebook.config.FacebookConfig
import com.lorrafen.ads.networks.miterix.config.MiterixConfig
import com.lorrafen.ads.networks.mopub.config.MoPubConfig
import com.lorrafen.ads.networks.pubnative.config.PubNativeConfig
import com.lorrafen.ads.networks.smaato.config.SmaatoConfig
import com.lorrafen.ads.networks.unity.config.UnityConfig
import com.lorrafen.ads.safety.config.SafetyConfig

/**
 * Base configuration for all ads modules.
 */
interface AdsConfig {

    /**
     * Top-level flag carried with the rest of the settings; nothing in this interface reads it.
     */
    val isEnabled: Boolean

    /**
     * Configure MoPub.
     */
    val moPubConfig: MoPubConfig

    /**
     *  Configure AdMob.
     */
    val adMobConfig: AdMobConfig

    /**
     * Settings for the Amazon network, whose rewarded bid provider feeds the pre-bid adapter list.
     */
    val amazonConfig: AmazonConfig

    /**
     * Settings for the BidMachine network, which also has a rewarded pre-bid adapter.
     */
    val bidMachineConfig: BidMachineConfig

    /**
     * Settings for the Facebook network, the third rewarded pre-bid source.
     */
    val facebookConfig: FacebookConfig

    val pubNativeConfig: PubNativeConfig

    val smaatoConfig: SmaatoConfig

    /**
     * Configure Miterix.
     */
    val miterixConfig: MiterixConfig

    val unityConfig: UnityConfig

    val adColonyConfig: AdColonyConfig

    /**
     * Configure controller for Banner Ads
     */
    val bannerConfig: BannerConfig

    /**
     * Configure controller for Interstitial Ads.
     */
    val interstitialConfig: InterstitialConfig

    /**
     * Configure controller for Rewarded Ads.
     */
    val rewardedConfig: RewardedConfig

    /**
     * Controller settings for native ads.
     */
    val nativeAdConfig: NativeAdConfig

    /**
     * Controller settings for open ads.
     */
    val openAdConfig: OpenAdConfig

    /**
     * Safety settings, kept separate from the network and format sections.
     */
    val safetyConfig: SafetyConfig

    /**
     * Analytics settings, bundled here so one config value carries them too.
     */
    val analyticsConfig: AnalyticsConfig

    companion object {
        /**
         * Makes a new AdsConfigMapper on each call and maps a null source. The result is whatever
         * the mapper yields when no input is present.
         */
        fun empty(): AdsConfig = AdsConfigMapper()
            .map(null)
    }
}
