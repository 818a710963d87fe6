/*
 * Exposes the mediator taken from a config supplied at construction.
 */
package ads.config

import com.lorrafen.ads.AdNetworkMediator

internal class ConfigHolder(
    initialConfig: AdsConfig
) {

    val config: AdNetworkMediator = initialConfig.mediator

}
