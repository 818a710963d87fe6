/*
 * Decides whether mediation is on for one ad format by combining the remote ads config with the
 * MoPub config. Each mapper is bound to a single AdType when it is built, and map wraps the
 * computed flag in an AdTypeMediatorConfigImpl.
 */
package com.lorrafen.ads.config.mapper.mediator

import com.lorrafen.ads.AdType
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.mapper.validateBoolean
import com.lorrafen.ads.mediator.config.AdTypeMediatorConfig
import com.lorrafen.ads.mediator.config.AdTypeMediatorConfigImpl
import com.lorrafen.ads.networks.mopub.config.MoPubConfig

class AdTypeMediatorConfigMapper(
    private val adType: AdType
) {

    fun map(
        configDto: AdsConfigDto?,
        moPubConfig: MoPubConfig
    ): AdTypeMediatorConfig {
        return AdTypeMediatorConfigImpl(
            isEnabled(configDto, adType, moPubConfig)
        )
    }

    private fun isEnabled(
        configDto: AdsConfigDto?,
        adType: AdType,
        moPubConfig: MoPubConfig
    ): Boolean {
        return when (adType) {
            AdType.BANNER -> {
                val isEnabled = configDto?.bannerConfig?.mediatorConfig?.isEnabled
                // The remote flag, which may be null when the DTO or any nested section is
                // missing, goes through validateBoolean with true as its argument. The result is
                // then ANDed with the MoPub flag, so a false MoPub flag disables banners whatever
                // the remote config says.
                isEnabled.validateBoolean(true)
                        && moPubConfig.mediatorConfig.isBannerEnabled
            }
            AdType.INTERSTITIAL -> {
                val isEnabled = configDto?.interstitialConfig?.mediatorConfig?.isEnabled
                isEnabled.validateBoolean(true)
                        && moPubConfig.mediatorConfig.isInterstitialEnabled
            }
            AdType.REWARDED -> {
                val isEnabled = configDto?.rewardedConfig?.mediatorConfig?.isEnabled
                isEnabled.validateBoolean(true)
                        && moPubConfig.mediatorConfig.isRewardedEnabled
            }
            // Native has no remote flag in this mapper, so the MoPub setting alone decides.
            AdType.NATIVE -> {
                moPubConfig.mediatorConfig.isNativeAdEnabled
            }
        }
    }

}
