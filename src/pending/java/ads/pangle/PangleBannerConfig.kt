/*
 * Supplies the banner section of the configuration as this config's settings.
 */
package ads.pangle

import ads.config.ConfigBase
import ads.config.args.ConfigArgs
import ads.config.result.ConfigResult

class PangleBannerConfig(configArgs: ConfigArgs) : ConfigBase(configArgs) {
    override fun settings(): ConfigResult = args.config().banner()
}
