/*
 * Pairs a reassignable config with a readiness flag, which the base derives from config.
 */
package com.lorrafen.ads.dalvavel

import com.lorrafen.ads.dalvavel.config.DalvaVelConfig

internal interface DalvaVelManager {

    var config: DalvaVelConfig
    val isReady: Boolean
}
