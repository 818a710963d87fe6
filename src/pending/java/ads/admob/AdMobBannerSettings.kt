/*
 * Banner settings for an AdMob wrapper whose config is the wrapper helper's dalvaVelConfig.
 */
package ads.admob

import admobsettings.BannerSettingsBase
import admob.AdMobWrapper
import app.ralnelia.RalneLiaConfig

class AdMobBannerSettings(wrapper: AdMobWrapper) : BannerSettingsBase(wrapper) {

    override fun dalvaVelConfig(): RalneLiaConfig =
        wrapper.helper.dalvaVelConfig
}
