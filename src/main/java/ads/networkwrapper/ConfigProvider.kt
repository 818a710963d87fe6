/*
 * Lets a component expose its current ad network configuration as a property.
 */
package ads.networkwrapper

import com.lorrafen.ads.networks.config.AdNetworkConfig

interface ConfigProvider<Config : AdNetworkConfig> {
    val config: Config
}
