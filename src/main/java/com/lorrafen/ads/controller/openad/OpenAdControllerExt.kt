package com.lorrafen.ads.controller.openad

import com.lorrafen.ads.controller.openad.config.OpenAdConfig

/**
 * Extension for [OpenAdController] which allows replacing [config].
 */
interface OpenAdControllerExt : OpenAdController {

    /**
     * Current config of ad controller
     */
    var config: OpenAdConfig
}
