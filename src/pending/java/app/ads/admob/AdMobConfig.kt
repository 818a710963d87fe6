/*
 * Describes AdMob as an ad network config. The network is fixed to AdMob, and whether an ad type
 * is on is worked out from the four per-format sub-configs that implementers supply.
 */
package app.ads.admob

import app.ralnelia.RalneLiaBannerNativeConfig
import app.ralnelia.RalneLiaConfig
import app.dalvavel.config.AdNetworkConfig
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdPlacement
import com.lorrafen.ads.AdType

internal interface AdMobConfig : AdNetworkConfig {
    override val adNetwork: AdNetwork
        get() = AdNetwork.AdMob

    /**
     * Only the Game placement can give true; every other placement is off. For Banner, either the
     * plain or the native banner config is enough. The inner when has no else, so each new AdType
     * value needs its own branch here.
     */
    override fun isEnabledFor(adType: AdType, placement: AdPlacement): Boolean {
        return when (placement) {
            AdPlacement.Game -> {
                when (adType) {
                    AdType.Banner -> dalvaVelBannerConfig.isEnabled || dalvaVelNativeBannerConfig.isEnabled
                    AdType.Interstitial -> dalvaVelInterstitialConfig.isEnabled
                    AdType.Rewarded -> dalvaVelRewardedConfig.isEnabled
                }
            }
            else -> false
        }
    }

    val dalvaVelBannerConfig: RalneLiaConfig

    val dalvaVelNativeBannerConfig: RalneLiaBannerNativeConfig

    val dalvaVelInterstitialConfig: RalneLiaConfig

    val dalvaVelRewardedConfig: RalneLiaConfig
}
