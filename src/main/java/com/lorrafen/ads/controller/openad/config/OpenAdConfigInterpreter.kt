/*
 * Writes the open-ad part of an ads config to the open-ad log at info level as an indented text
 * tree.
 */
package com.lorrafen.ads.controller.openad.config

import com.lorrafen.ads.config.AdsConfig
import com.lorrafen.ads.config.ConfigInterpreter
import com.lorrafen.ads.controller.openad.log.OpenAdLog

class OpenAdConfigInterpreter : ConfigInterpreter() {

    override fun interpret(config: AdsConfig) {
        // Both lines print the same isEnabled flag. The raw string keeps its leading spaces and
        // newlines because no trimming is applied.
        OpenAdLog.i(
            """ 
    OpenAd(${config.openAdConfig.isEnabled.toEnabledString()})
        -AdMob(${config.openAdConfig.isEnabled.toEnabledString()})
        """
        )
    }
}
