/*
 * Rewrites the per-format sections of an ads config from constructor switches. Banner,
 * interstitial and rewarded each get an enabled flag plus pre-bid and DalvaVel sub-blocks, each
 * with its own flag and network list. Native and open ad get only a flag. The three bidding
 * formats follow one path: take the existing sub-block or its default, set its flag and maybe its
 * networks, then fold both sub-blocks into the format block. Booleans are stored as 1 or 0, and
 * with all defaults every format and sub-block ends up enabled and existing network lists stay.
 */
package com.lorrafen.ads.config.interceptor

import com.lorrafen.SampleApi
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.dto.BannerConfigDto
import com.lorrafen.ads.config.dto.InterstitialConfigDto
import com.lorrafen.ads.config.dto.NativeConfigDto
import com.lorrafen.ads.config.dto.OpenAdConfigDto
import com.lorrafen.ads.config.dto.RewardedConfigDto
import com.lorrafen.ads.config.mapper.networkNames

/**
 * Helpful config interceptor, which modifies format params.
 * null network sets keep the networks already configured.
 */
@SampleApi
public class AdControllerConfigInterceptor(
    //Banner
    private val bannerEnabled: Boolean = true,
    private val bannerPreBidEnabled: Boolean = true,
    private val bannerPreBidNetworks: Set<AdNetwork>? = null,
    private val bannerDalvaVelEnabled: Boolean = true,
    private val bannerDalvaVelNetworks: Set<AdNetwork>? = null,
    //Interstitial
    private val interstitialEnabled: Boolean = true,
    private val interstitialPreBidEnabled: Boolean = true,
    private val interstitialPreBidNetworks: Set<AdNetwork>? = null,
    private val interstitialDalvaVelEnabled: Boolean = true,
    private val interstitialDalvaVelNetworks: Set<AdNetwork>? = null,
    //Rewarded
    private val rewardedEnabled: Boolean = true,
    private val rewardedPreBidEnabled: Boolean = true,
    private val rewardedPreBidNetworks: Set<AdNetwork>? = null,
    private val rewardedDalvaVelEnabled: Boolean = true,
    private val rewardedDalvaVelNetworks: Set<AdNetwork>? = null,
    //Native
    private val nativeEnabled: Boolean = true,
    //Open Ad
    private val openAdEnabled: Boolean = true
) : ConfigInterceptor {

    override fun intercept(config: AdsConfigDto): AdsConfigDto {
        // A missing banner section or pre-bid block falls back to default DTOs, so the result
        // always has both.
        val bannerPreBid = config.bannerConfig?.preBidConfig ?: BannerConfigDto.PreBidConfigDto()
        // A non-null result of networkNames() replaces the list and a null one keeps the existing
        // networks. For example, a two-network set overwrites the banner pre-bid list, while null
        // leaves it as it was.
        val dtoBannerPreBid = bannerPreBid.copy(
            isEnabled = if (bannerPreBidEnabled) 1 else 0,
            networks = bannerPreBidNetworks.networkNames() ?: bannerPreBid.networks
        )
        val bannerDalvaVel = config.bannerConfig?.dalvaVelConfig ?: BannerConfigDto.DalvaVelConfigDto()
        val dtoBannerDalvaVel = bannerDalvaVel.copy(
            isEnabled = if (bannerDalvaVelEnabled) 1 else 0,
            networks = bannerDalvaVelNetworks.networkNames() ?: bannerDalvaVel.networks
        )
        // Built after both sub-blocks so they go in with one copy; fields of the banner section
        // other than these three carry over.
        val dtoBanner = (config.bannerConfig ?: BannerConfigDto()).copy(
            isEnabled = if (bannerEnabled) 1 else 0,
            preBidConfig = dtoBannerPreBid,
            dalvaVelConfig = dtoBannerDalvaVel
        )

        // Same pattern as banner, reading from the interstitial section.
        val interstitialPreBid =
            config.interstitialConfig?.preBidConfig ?: InterstitialConfigDto.PreBidConfigDto()
        val dtoInterstitialPreBid = interstitialPreBid.copy(
            isEnabled = if (interstitialPreBidEnabled) 1 else 0,
            networks = interstitialPreBidNetworks.networkNames() ?: interstitialPreBid.networks
        )
        val interstitialDalvaVel =
            config.interstitialConfig?.dalvaVelConfig ?: InterstitialConfigDto.DalvaVelConfigDto()
        val dtoInterstitialDalvaVel = interstitialDalvaVel.copy(
            isEnabled = if (interstitialDalvaVelEnabled) 1 else 0,
            networks = interstitialDalvaVelNetworks.networkNames() ?: interstitialDalvaVel.networks
        )
        val dtoInterstitial = (config.interstitialConfig ?: InterstitialConfigDto()).copy(
            isEnabled = if (interstitialEnabled) 1 else 0,
            preBidConfig = dtoInterstitialPreBid,
            dalvaVelConfig = dtoInterstitialDalvaVel
        )

        // Same pattern again for rewarded, using its own constructor switches.
        val rewardedPreBid = config.rewardedConfig?.preBidConfig ?: RewardedConfigDto.PreBidConfigDto()
        val dtoRewardedPreBid = rewardedPreBid.copy(
            isEnabled = if (rewardedPreBidEnabled) 1 else 0,
            networks = rewardedPreBidNetworks.networkNames() ?: rewardedPreBid.networks
        )
        val rewardedDalvaVel = config.rewardedConfig?.dalvaVelConfig ?: RewardedConfigDto.DalvaVelConfigDto()
        val dtoRewardedDalvaVel = rewardedDalvaVel.copy(
            isEnabled = if (rewardedDalvaVelEnabled) 1 else 0,
            networks = rewardedDalvaVelNetworks.networkNames() ?: rewardedDalvaVel.networks
        )
        val dtoRewarded = (config.rewardedConfig ?: RewardedConfigDto()).copy(
            isEnabled = if (rewardedEnabled) 1 else 0,
            preBidConfig = dtoRewardedPreBid,
            dalvaVelConfig = dtoRewardedDalvaVel
        )

        // Native and open ad have no sub-blocks here; only their flag changes.
        val dtoNative = (config.nativeConfig ?: NativeConfigDto()).copy(
            isEnabled = if (nativeEnabled) 1 else 0
        )

        val dtoOpenAd = (config.openAdConfig ?: OpenAdConfigDto()).copy(
            isEnabled = if (openAdEnabled) 1 else 0
        )

        // Only these five sections are replaced; the networks settings and any other top-level
        // fields pass through unchanged.
        return config.copy(
            bannerConfig = dtoBanner,
            interstitialConfig = dtoInterstitial,
            rewardedConfig = dtoRewarded,
            nativeConfig = dtoNative,
            openAdConfig = dtoOpenAd
        )
    }
}
