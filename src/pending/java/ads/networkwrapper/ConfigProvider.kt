package ads.networkwrapper

import networkconfig.AdNetworkConfig

/**
 * Gives access to the current config of one ad network.
 */
interface ConfigProvider<Config : AdNetworkConfig> {
    val config: Config
}
