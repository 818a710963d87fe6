/*
 * Rewarded adapter that reads its ad unit id and extras from the network settings of the remote
 * mediation config.
 */
package app.ads.mediation

import analytics.config.RemoteConfig
import com.lorrafen.ads.AdType

class RewardedAdapter(adType: AdType) : AppLovinBaseAdapter(adType) {
    override fun getAdUnitId(config: RemoteConfig?): String {
        // Empty when config or any link in the chain is null, so buildConfig then reports the
        // rewarded adapter as disabled.
        return config?.getAdsConfig()?.getMediationConfig()?.getNetworkSettings()?.getRewardedAdUnitId().orEmpty()
    }

    override fun getExtras(config: RemoteConfig?): Map<String, String> {
        return config?.getAdsConfig()?.getMediationConfig()?.getNetworkSettings()?.getRewardedExtras().orEmpty()
    }
}
