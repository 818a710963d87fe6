/*
 * Picks one mediator from config by collecting the mediator network named for the interstitial,
 * rewarded and app-return formats. Unset names are dropped and repeats merge in a set, so formats
 * that agree or are unset never conflict. Exactly one distinct network selects a matching
 * supported mediator; otherwise the default is returned, with a SEVERE log when logging is on.
 */
package ads.mediation

import adlog.LogHolder
import analytics.config.ConfigData
import app.config.ConfigMapper
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdNetworkMediator
import java.util.logging.Level

/**
 * Defines mediator from config.
 * If mediation rules are not the same for all ad formats, fallbacks (or returns default).
 */
internal class MediatorResolver : ConfigMapper<AdNetworkMediator> {
    private val defaultMediator = AdNetworkMediator.DEFAULT

    override fun map(data: ConfigData?): AdNetworkMediator {
        val remoteConfig = data?.remoteConfig()
        // For example, if interstitial and rewarded name the same network and app-return is unset,
        // the set has size 1.
        val allowedNetworks = listOf(
            remoteConfig?.interstitial()?.mediatorConfig()?.network(),
            remoteConfig?.rewarded()?.mediatorConfig()?.network(),
            remoteConfig?.appReturn()?.mediatorConfig()?.network()
        ).mapNotNull { networkName ->
            networkName?.let {
                AdNetwork.fromString(it)
            }
        }.toSet()

        // An empty set, from null data or no names, also falls into else and logs the
        // different-mediators message.
        return when (allowedNetworks.size) {
            1 -> {
                val definedMediator = listOf(
                    AdNetworkMediator.MaxMediator,
                    AdNetworkMediator.LevelPlayMediator
                ).find {
                    // On a one-element set, last() is that element; only MaxMediator and
                    // LevelPlayMediator are candidates.
                    it.network == allowedNetworks.last()
                }

                if (definedMediator != null) {
                    definedMediator
                } else {
                    val log = LogHolder.logger
                    if (log.isEnabled) {
                        log.logger.log(
                            Level.SEVERE,
                            "Mediator is not supported, fallback to defaultMediator = $defaultMediator"
                        )
                    }
                    defaultMediator
                }
            }
            else -> {
                val log = LogHolder.logger
                if (log.isEnabled) {
                    log.logger.log(
                        Level.SEVERE,
                        "Different mediators for different ad types are not supported, fallback to defaultMediator = $defaultMediator"
                    )
                }
                defaultMediator
            }
        }
    }
}
