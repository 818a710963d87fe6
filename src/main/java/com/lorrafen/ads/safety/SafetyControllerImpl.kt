package com.lorrafen.ads.safety

import com.lorrafen.ads.safety.config.SafetyConfig
import com.lorrafen.ads.safety.di.SafetyControllerDi

/**
 * Holds the live safety config and hands each new one to the ad tracker controller.
 */
class SafetyControllerImpl(private val di: SafetyControllerDi) : SafetyControllerExt {

    override var config: SafetyConfig = di.initialConfig
        set(value) {
            field = value
            di.adTrackerController.config = value
        }
}
