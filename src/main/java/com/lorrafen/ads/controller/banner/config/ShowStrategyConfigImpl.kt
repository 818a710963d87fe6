/*
 * Plain value holder pairing one stop and one start config.
 */
package com.lorrafen.ads.controller.banner.config

data class ShowStrategyConfigImpl(
    override val stopStrategyConfig: StopStrategyConfig,
    override val startStrategyConfig: StartStrategyConfig
) : ShowStrategyConfig
