/*
 * Base class for the per-format adapters. Subclasses read the ad unit id and extras from remote
 * config. buildConfig combines them with the network switch and stats into an AppLovinAdConfig.
 * The network is fixed to Applovin and the ad type comes from the constructor. Both getters are
 * final, so subclasses cannot change them.
 */
package app.ads.mediation

import ads.applovin.AppLovinAdConfig
import ads.mediation.MediationUtils
import ads.mediator.AdapterBase
import ads.mediator.config.MediatorConfig
import analytics.config.RemoteConfig
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdType

abstract class AppLovinBaseAdapter(@JvmField val adType: AdType) : AdapterBase<AppLovinAdConfig>() {
    val network = AdNetwork.Applovin

    abstract fun getAdUnitId(config: RemoteConfig?): String

    abstract fun getExtras(config: RemoteConfig?): Map<String, String>

    final override fun getAdNetwork(): AdNetwork {
        return network
    }

    final override fun getAdType(): AdType {
        return adType
    }

    fun buildConfig(
        config: RemoteConfig?,
        mediatorConfig: MediatorConfig
    ): AppLovinAdConfig {
        val adUnitId = getAdUnitId(config)
        // Enabled only when MediationUtils reports the network on for this ad type and the ad unit
        // id is non-empty. For example, an enabled network with an empty id yields false.
        val enabled =
            MediationUtils.isNetworkEnabled(config, adType, network) && adUnitId.isNotEmpty()
        val extras = getExtras(config)
        // Null when config or any link in the chain is null, and is passed to buildStats as it is.
        val networkSettings = config?.getAdsConfig()?.getMediationConfig()?.getNetworkSettings()
        val stats = AdapterBase.buildStats(
            config,
            networkSettings,
            adType
        )
        return AppLovinAdConfig(enabled, adUnitId, stats, extras)
    }
}
