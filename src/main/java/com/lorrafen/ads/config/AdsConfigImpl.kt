/*
 * Holds a full ads configuration as a data class whose read-only properties implement AdsConfig.
 * Each of its 18 constructor parameters overrides the interface property of the same name.
 */
package com.lorrafen.ads.config

import com.lorrafen.ads.analytics.config.AnalyticsConfig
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
 * Being a data class, equals and hashCode compare all 18 fields, so two configs differing in any
 * one section are unequal. copy() can replace a single section, for example copy(isEnabled =
 * false), while keeping the other 17. Adding a property to AdsConfig requires a matching parameter
 * here, and every place that constructs this class must pass it.
 */
data class AdsConfigImpl(
    override val isEnabled: Boolean,
    override val moPubConfig: MoPubConfig,
    override val adMobConfig: AdMobConfig,
    override val amazonConfig: AmazonConfig,
    override val bidMachineConfig: BidMachineConfig,
    override val facebookConfig: FacebookConfig,
    override val pubNativeConfig: PubNativeConfig,
    override val smaatoConfig: SmaatoConfig,
    override val miterixConfig: MiterixConfig,
    override val unityConfig: UnityConfig,
    override val adColonyConfig: AdColonyConfig,
    override val bannerConfig: BannerConfig,
    override val interstitialConfig: InterstitialConfig,
    override val rewardedConfig: RewardedConfig,
    override val nativeAdConfig: NativeAdConfig,
    override val openAdConfig: OpenAdConfig,
    override val safetyConfig: SafetyConfig,
    override val analyticsConfig: AnalyticsConfig
) : AdsConfig
