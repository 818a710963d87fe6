/*
 * Turns an optional AdsConfigDto into one complete AdsConfig by handing each section to its own
 * sub-mapper. map settles the enabled flag first, and mapInternal then builds the ten ad network
 * configs. It gathers them into a lookup keyed by network value and passes that lookup, along with
 * the MoPub config, to the banner, interstitial and rewarded mappers. The native, open ad, safety
 * and analytics mappers work from the DTO, and native also receives the MoPub config. Every
 * sub-mapper is a constructor parameter with a default instance, so passing one replaces only that
 * mapper.
 */
package com.lorrafen.ads.config.mapper

import com.lorrafen.ads.config.AdsConfig
import com.lorrafen.ads.config.AdsConfigImpl
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.mapper.analytics.AnalyticsConfigMapper
import com.lorrafen.ads.config.mapper.controller.BannerConfigMapper
import com.lorrafen.ads.config.mapper.controller.InterstitialConfigMapper
import com.lorrafen.ads.config.mapper.controller.NativeAdConfigMapper
import com.lorrafen.ads.config.mapper.controller.OpenAdConfigMapper
import com.lorrafen.ads.config.mapper.controller.RewardedConfigMapper
import com.lorrafen.ads.config.mapper.networks.adcolony.AdColonyConfigMapper
import com.lorrafen.ads.config.mapper.networks.admob.AdMobConfigMapper
import com.lorrafen.ads.config.mapper.networks.amazon.AmazonConfigMapper
import com.lorrafen.ads.config.mapper.networks.bidmachine.BidMachineConfigMapper
import com.lorrafen.ads.config.mapper.networks.facebook.FacebookConfigMapper
import com.lorrafen.ads.config.mapper.networks.miterix.MiterixConfigMapper
import com.lorrafen.ads.config.mapper.networks.mopub.MoPubConfigMapper
import com.lorrafen.ads.config.mapper.networks.pubnative.PubNativeConfigMapper
import com.lorrafen.ads.config.mapper.networks.smaato.SmaatoConfigMapper
import com.lorrafen.ads.config.mapper.networks.unity.UnityConfigMapper
import com.lorrafen.ads.config.mapper.safety.SafetyConfigMapper
import com.lorrafen.ads.networks.config.AdNetworkConfig

/**
 * Maps [AdsConfigDto] into [AdsConfig].
 *
 * @see AdsConfig
 */
class AdsConfigMapper(
    private val moPubConfigMapper: MoPubConfigMapper = MoPubConfigMapper(),
    private val adMobConfigMapper: AdMobConfigMapper = AdMobConfigMapper(),
    private val amazonConfigMapper: AmazonConfigMapper = AmazonConfigMapper(),
    private val bidMachineConfigMapper: BidMachineConfigMapper = BidMachineConfigMapper(),
    private val facebookConfigMapper: FacebookConfigMapper = FacebookConfigMapper(),
    private val pubNativeConfigMapper: PubNativeConfigMapper = PubNativeConfigMapper(),
    private val smaatoConfigMapper: SmaatoConfigMapper = SmaatoConfigMapper(),
    private val miterixConfigMapper: MiterixConfigMapper = MiterixConfigMapper(),
    private val unityConfigMapper: UnityConfigMapper = UnityConfigMapper(),
    private val adColonyConfigMapper: AdColonyConfigMapper = AdColonyConfigMapper(),
    private val bannerConfigMapper: BannerConfigMapper = BannerConfigMapper(),
    private val interstitialConfigMapper: InterstitialConfigMapper = InterstitialConfigMapper(),
    private val rewardedConfigMapper: RewardedConfigMapper = RewardedConfigMapper(),
    private val nativeAdConfigMapper: NativeAdConfigMapper = NativeAdConfigMapper(),
    private val openAdConfigMapper: OpenAdConfigMapper = OpenAdConfigMapper(),
    private val analyticsConfigMapper: AnalyticsConfigMapper = AnalyticsConfigMapper(),
    private val safetyConfigMapper: SafetyConfigMapper = SafetyConfigMapper()
) {

    /**
     * Accepts a null dto and still returns a non-null AdsConfig, because every section is produced
     * by a sub-mapper that is handed the same possibly-null dto.
     */
    fun map(dto: AdsConfigDto?): AdsConfig {
        // The safe call means a null dto gives validateBoolean a null isEnabled, together with the
        // value true.
        val isAdsEnabled = dto?.isEnabled.validateBoolean(true)

        // When ads are disabled, every sub-config is built from defaults
        return mapInternal(
            isAdsEnabled = isAdsEnabled,
            dto = if (isAdsEnabled) dto else null
        )
    }

    /**
     * The network configs must be built before the controller configs, because the banner,
     * interstitial, rewarded and native mappers take them as arguments.
     */
    private fun mapInternal(isAdsEnabled: Boolean, dto: AdsConfigDto?): AdsConfig {
        // Each network mapper gets only the dto, so the ten network configs do not depend on one
        // another.
        val moPubConfig = moPubConfigMapper.map(dto)
        val adMobConfig = adMobConfigMapper.map(dto)
        val amazonConfig = amazonConfigMapper.map(dto)
        val bidMachineConfig = bidMachineConfigMapper.map(dto)
        val facebookConfig = facebookConfigMapper.map(dto)
        val pubNativeConfig = pubNativeConfigMapper.map(dto)
        val smaatoConfig = smaatoConfigMapper.map(dto)
        val miterixConfig = miterixConfigMapper.map(dto)
        val unityConfig = unityConfigMapper.map(dto)
        val adColonyConfig = adColonyConfigMapper.map(dto)

        // Network configs keyed by their ad network value
        val networkConfigMap = setOf<AdNetworkConfig>(
            moPubConfig,
            adMobConfig,
            amazonConfig,
            bidMachineConfig,
            facebookConfig,
            pubNativeConfig,
            smaatoConfig,
            miterixConfig,
            unityConfig,
            adColonyConfig
        ).associateBy { it.adNetwork.value }

        // The lookup was built with associateBy, so if two configs share an adNetwork.value, the
        // one listed later wins. For example, adColonyConfig would replace moPubConfig under the
        // shared key. The banner mapper also gets moPubConfig directly, not only through the
        // lookup.
        val bannerControllerConfig =
            bannerConfigMapper.map(dto, moPubConfig, networkConfigMap)
        val interstitialControllerConfig =
            interstitialConfigMapper.map(dto, moPubConfig, networkConfigMap)
        val rewardedControllerConfig =
            rewardedConfigMapper.map(dto, moPubConfig, networkConfigMap)
        // Unlike banner, interstitial and rewarded, the native mapper gets moPubConfig but not the
        // network lookup.
        val nativeControllerConfig =
            nativeAdConfigMapper.map(dto, moPubConfig)
        // The open ad, safety and analytics mappers take only the dto and no network configs.
        val openAdControllerConfig =
            openAdConfigMapper.map(dto)
        val safetyConfig =
            safetyConfigMapper.map(dto)
        val analyticsConfig =
            analyticsConfigMapper.map(dto)

        // isEnabled is the validated flag, not the raw DTO field. When it is false, every config
        // passed here was mapped from a null dto.
        return AdsConfigImpl(
            isEnabled = isAdsEnabled,
            moPubConfig = moPubConfig,
            adMobConfig = adMobConfig,
            amazonConfig = amazonConfig,
            bidMachineConfig = bidMachineConfig,
            facebookConfig = facebookConfig,
            pubNativeConfig = pubNativeConfig,
            smaatoConfig = smaatoConfig,
            miterixConfig = miterixConfig,
            unityConfig = unityConfig,
            adColonyConfig = adColonyConfig,
            bannerConfig = bannerControllerConfig,
            interstitialConfig = interstitialControllerConfig,
            rewardedConfig = rewardedControllerConfig,
            nativeAdConfig = nativeControllerConfig,
            openAdConfig = openAdControllerConfig,
            safetyConfig = safetyConfig,
            analyticsConfig = analyticsConfig
        )
    }
}
