/*
 * Template for interstitial settings. buildAdInfo extracts the auction config once and passes it,
 * possibly null, to four subclass hooks that give the enabled state, placement, network config and
 * priority.
 */
package app.adapter.amazon

import adsettings.InterstitialSettings
import analytics.config.AdsConfig
import analytics.config.RemoteConfig
import netconfig.NetworkConfig

public abstract class BaseAdDataMapper {
    public abstract fun isEnabled(auctionConfig: AdsConfig.AuctionConfig?): Boolean
    public abstract fun getPlacementId(auctionConfig: AdsConfig.AuctionConfig?): String?
    public abstract fun buildNetworkConfig(auctionConfig: AdsConfig.AuctionConfig?): NetworkConfig
    public abstract fun getPriority(auctionConfig: AdsConfig.AuctionConfig?): Int

    public fun buildAdInfo(remoteConfig: RemoteConfig?): InterstitialSettings {
        val auctionConfig = remoteConfig?.adsConfig?.auctionConfig
        return InterstitialSettings(
            isEnabled = isEnabled(auctionConfig),
            placementId = getPlacementId(auctionConfig) ?: "",
            userConfig = buildNetworkConfig(auctionConfig),
            priority = getPriority(auctionConfig)
        )
    }
}
