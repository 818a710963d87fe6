/*
 * Banner strategy for the InMobi network that returns the banner settings held in the SDK's
 * settings.
 */
package app.ads.banner

import bannerconfig.BannerSettings
import bidding.dalvavel.SdkStrategyBase
import network.inmobi.InMobiNetwork

internal class BannerAdStrategy(
    adSdk: InMobiNetwork
) : SdkStrategyBase(adSdk) {

    override fun getConfig(): BannerSettings {
        return sdk.settings.bannerConfig
    }
}
