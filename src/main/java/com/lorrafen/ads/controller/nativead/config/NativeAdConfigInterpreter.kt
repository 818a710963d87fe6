/*
 * Writes one info log line showing whether native ads and their mediator are enabled, read from
 * the native section of the ads config; it changes no state.
 */
package com.lorrafen.ads.controller.nativead.config

import com.lorrafen.ads.config.AdsConfig
import com.lorrafen.ads.config.ConfigInterpreter
import com.lorrafen.ads.controller.nativead.log.NativeAdLog

class NativeAdConfigInterpreter : ConfigInterpreter() {

    override fun interpret(config: AdsConfig) {
        NativeAdLog.i(
            """ 
    Native(${config.nativeAdConfig.isEnabled.toEnabledString()})
        Mediator(${config.nativeAdConfig.mediatorConfig.isEnabled.toEnabledString()})
        """
        )
    }
}
