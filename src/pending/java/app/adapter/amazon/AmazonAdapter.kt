/*
 * Base for Amazon adapters. Subclasses pick which configured id getAdUnitId returns, and
 * createResult turns that id into a network config with an enabled flag and stats.
 */
package app.adapter.amazon

import ads.mediation.MediationUtils
import ads.mediator.AdapterBase
import analytics.config.RemoteConfig
import app.network.amazon.AmazonDalvaVelConfigImpl
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdType
import mediatorconfig.MediatorConfig

public abstract class AmazonAdapter(adType: AdType) :
    AdapterBase<AmazonDalvaVelConfigImpl>() {

    public abstract fun getAdUnitId(
        remoteConfig: RemoteConfig?
    ): String

    override val adType: AdType = adType
    override val adNetwork: AdNetwork = AdNetwork.Amazon

    fun createResult(
        remoteConfig: RemoteConfig?,
        mediatorConfig: MediatorConfig
    ): AmazonDalvaVelConfigImpl {
        val placementId = getAdUnitId(remoteConfig)
        // Enabled needs both mediation allowing Amazon for this ad type and a non-empty id from
        // getAdUnitId.
        val enabled = MediationUtils.isNetworkEnabled(
            remoteConfig,
            adType,
            adNetwork
        ) && getAdUnitId(remoteConfig).isNotEmpty()
        // Null when any part of the remote config chain is null, and passed to buildStats as it
        // is.
        val amazonConfig = remoteConfig?.adsConfig?.auctionConfig?.amazonConfig
        val statsConfig = AdapterBase.buildStats(remoteConfig, amazonConfig, adType)
        return AmazonDalvaVelConfigImpl(
            enabled = enabled,
            placementId = placementId,
            stats = statsConfig
        )
    }
}
