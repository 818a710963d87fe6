/*
 * AdMob network that builds banner and native settings from its own wrapper. It returns the
 * wrapper helper's dalvaVelConfig, the same config that both settings classes return.
 */
package ads.admob

import admobsettings.BannerSettingsBase
import admobsettings.NativeSettingsBase
import admobsettings.NetworkBase
import admob.AdMobWrapper
import app.ralnelia.RalneLiaConfig

class AdMobNetwork(wrapper: AdMobWrapper) : NetworkBase(wrapper) {

    override fun createBannerSettings(): BannerSettingsBase = AdMobBannerSettings(wrapper)

    override fun createNativeSettings(): NativeSettingsBase = AdMobNativeSettings(wrapper)

    override fun dalvaVelConfig(): RalneLiaConfig =
        wrapper.helper.dalvaVelConfig
}
