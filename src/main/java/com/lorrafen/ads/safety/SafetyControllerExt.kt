package com.lorrafen.ads.safety

import com.lorrafen.ads.safety.config.SafetyConfig

/**
 * Internal extension that adds a mutable live config to the public type.
 */
interface SafetyControllerExt : SafetyController {

    /**
     * Live config of safety features
     */
    var config: SafetyConfig
}
