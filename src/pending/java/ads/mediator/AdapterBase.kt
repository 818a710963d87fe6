/*
 * Base for mediation adapters. It decides whether a network may serve an ad type and builds
 * per-type auction settings. By default, eligibility asks MediationUtils only whether the network
 * is enabled for the type in the remote config. buildStats picks a bid floor from the network
 * config value, then the remote config's per-type value, then a fallback, and takes a days-used
 * count that defaults to 0.
 */
package ads.mediator

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdType

import ads.mediation.MediationUtils

import analytics.config.NetworkConfig
import analytics.config.RemoteConfig

import ads.config.AuctionSettings
import ads.config.MediatorConfig
import ads.config.DalvaVelConfig

import utils.validOrDefault

internal abstract class AdapterBase<T : DalvaVelConfig> {

    abstract val adType: AdType
    abstract val adNetwork: AdNetwork

    /**
     * Here the mediatorConfig and adConfigs parameters are ignored; they exist for subclasses that
     * narrow eligibility.
     */
    open fun isEligible(
        remoteConfig: RemoteConfig?,
        mediatorConfig: MediatorConfig,
        adConfigs: Map<*, *>
    ): Boolean {
        return MediationUtils.isNetworkEnabled(
            remoteConfig,
            adType,
            adNetwork
        )
    }

    companion object {
        /**
         * Global defaults.
         */
        private const val GLOBAL_DEFAULT_BID = 1.0

        @JvmStatic
        fun buildStats(
            config: RemoteConfig?,
            defaultNetworkConfig: NetworkConfig?,
            adType: AdType
        ): AuctionSettings {
            // Banners fall back to 0.05, while interstitial and rewarded fall back to 1.0. The
            // when has no else branch, so a new AdType value will not compile until it gets its
            // own branch here and below.
            val defaultBidFloor = when (adType) {
                AdType.Banner -> chooseValue(
                    defaultNetworkConfig?.bannerBidFloor, config?.bannerConfig?.bidConfig?.bidFloor, 0.05
                )

                AdType.Interstitial -> chooseValue(
                    defaultNetworkConfig?.interstitialBidFloor,
                    config?.interstitialConfig?.bidConfig?.bidFloor,
                    GLOBAL_DEFAULT_BID
                )

                AdType.Rewarded -> chooseValue(
                    defaultNetworkConfig?.rewardedBidFloor,
                    config?.rewardedConfig?.bidConfig?.bidFloor,
                    GLOBAL_DEFAULT_BID
                )
            }

            // Days used come from the network config alone; there is no remote-config level.
            val daysUsed = when (adType) {
                AdType.Banner -> validOrDefault(defaultNetworkConfig?.bannerDaysUsed, default = 0)
                AdType.Interstitial -> validOrDefault(defaultNetworkConfig?.interstitialDaysUsed, default = 0)
                AdType.Rewarded -> validOrDefault(defaultNetworkConfig?.rewardedDaysUsed, default = 0)
            }

            return AuctionSettings(
                defaultBidFloor,
                daysUsed
            )
        }

        /**
         * Returns the network value if valid, otherwise the global value if valid, otherwise [fallback].
         */
        @JvmStatic
        fun chooseValue(networkValue: Double?, globalValue: Double?, fallback: Double): Double {
            // Example: for a banner with a null network floor and a global floor of 0.1, the
            // result is 0.1 if that value counts as valid, and otherwise 0.05.
            return validOrDefault(networkValue, 0.0, default = validOrDefault(globalValue, default = fallback))
        }
    }
}
