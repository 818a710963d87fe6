package com.lorrafen.ads.controller.rewarded.config

import com.lorrafen.ads.controller.AdControllerConfig

/**
 * Rewarded ad config.
 */
interface RewardedConfig : AdControllerConfig {

    /**
     * Allows to perform show calls even if there is no connection.
     */
    val showWithoutConnection: Boolean
}
