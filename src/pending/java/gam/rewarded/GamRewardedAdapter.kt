/*
 * Supplies rewarded settings to the GAM adapter base by asking the config provider on every
 * access, so a changed provider config is picked up.
 */
package gam.rewarded

import gamconfig.GamConfigProvider
import gampostbid.GamDalvaVelAdapter
import gamsettings.GamRewardedSettings

class GamRewardedAdapter(
    config: GamConfigProvider
) : GamDalvaVelAdapter(config) {

    override val settings: GamRewardedSettings
        get() {
            val adapter = configProvider.getConfig()
            return adapter.getRewardedSettings()
        }
}
