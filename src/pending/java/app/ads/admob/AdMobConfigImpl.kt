/*
 * Holds the AdMob config as a plain value. The banner, interstitial and rewarded configs are
 * narrowed to RalneLiaConfigImpl, while the native banner keeps its interface type.
 */
package app.ads.admob

import app.ralnelia.RalneLiaBannerNativeConfig
import app.ralnelia.RalneLiaConfigImpl

internal data class AdMobConfigImpl(
    override val isEnabled: Boolean,
    override val dalvaVelBannerConfig: RalneLiaConfigImpl,
    override val dalvaVelNativeBannerConfig: RalneLiaBannerNativeConfig,
    override val dalvaVelInterstitialConfig: RalneLiaConfigImpl,
    override val dalvaVelRewardedConfig: RalneLiaConfigImpl
) : AdMobConfig
