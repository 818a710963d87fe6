/*
 * Native settings for an AdMob wrapper whose config is the wrapper helper's dalvaVelConfig.
 */
package ads.admob

import admobsettings.NativeSettingsBase
import admob.AdMobWrapper
import app.ralnelia.RalneLiaConfig

class AdMobNativeSettings(wrapper: AdMobWrapper) : NativeSettingsBase(wrapper) {

    override fun dalvaVelConfig(): RalneLiaConfig =
        wrapper.helper.dalvaVelConfig
}
